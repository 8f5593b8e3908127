package com.galnovel.jingta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnovel.application.Apps;

/**
 * The launcher: one entry per section, each opening its screen, and the language switch.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	private static final int[] ENTRIES = { R.id.home1, R.id.home2, R.id.home3, R.id.home4,
			R.id.home5, R.id.home6, R.id.home7, R.id.home8, R.id.home9, R.id.home10 };
	private static final Class<?>[] SCREENS = { Home1.class, Home2.class, Home3.class,
			Home4.class, Home5.class, Home6.class, Home7.class, Home8.class, Home9.class,
			Home10.class };

	private TextView qiehuan;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		for (int id : ENTRIES) {
			findViewById(id).setOnClickListener(this);
		}
		qiehuan = (TextView) findViewById(R.id.qiehuan);
		qiehuan.setOnClickListener(this);
		showLanguage();
	}

	/** The switch names the language now in force. */
	private void showLanguage() {
		qiehuan.setText(Apps.isEnglish ? "English" : "中文");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.qiehuan) {
			Apps.isEnglish = !Apps.isEnglish;
			showLanguage();
			return;
		}
		for (int i = 0; i < ENTRIES.length; i++) {
			if (v.getId() == ENTRIES[i]) {
				startActivity(new Intent(this, SCREENS[i]));
			}
		}
	}
}
