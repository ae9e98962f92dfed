package com.prirerex;

import android.os.Bundle;
import android.widget.TextView;

import com.prirerex.base.EasyActivity;
import com.prirerex.util.FileUtils;
import com.guoxunkeji.userwifi.R;

/**
 * The licence statement linked from the agreement screen.
 */
public class StatementActivity extends EasyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statement);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		TextView statement = (TextView) findViewById(R.id.statement_text);
		statement.setText(FileUtils.readAssetFile(this, "statement.txt"));
	}
}
