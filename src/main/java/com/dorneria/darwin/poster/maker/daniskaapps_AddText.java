/*
 * Edits one piece of poster text. Incoming text, if any, fills the field with the cursor at its
 * end, a hint shows while the field is empty, and the keyboard opens on entry. Results go back
 * through the static AppState fields pendingText and lastText, not through an activity result.
 * Done stores only non-empty text. Back, through the button or the system key, also falls back to
 * lastText when the field was emptied, but only when the screen was started with extras.
 */
package com.dorneria.darwin.poster.maker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.state.AppState;

import ui.ScreenLayouter;

public class daniskaapps_AddText extends AppCompatActivity {
	private ImageView backIcon;
	private RelativeLayout topBar;

	RelativeLayout  canvasLayout;
	Bundle extras;

	EditText inputText;
	TextView hintTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.daniskaapps_activity_add_text);

		topBar=(RelativeLayout) findViewById(R.id.topBar);
		backIcon=(ImageView )findViewById(R.id.backIcon);
		canvasLayout=(RelativeLayout) findViewById(R.id.canvasLayout);
		inputText=(EditText)findViewById(R.id.inputText);
		hintTextView=(TextView) findViewById(R.id.hintTextView);

		extras = getIntent().getExtras();
		// Without extras the field starts empty and the hint keeps its layout visibility until the
		// first edit.
		if (extras != null)
		{
			inputText .setText(extras.getString(AppState.editTextKey));
			inputText.setSelection(inputText.getText().length());
			if(inputText.getText().toString().equals(""))
			{
				hintTextView.setVisibility(View.VISIBLE);
			}
			else {
				hintTextView.setVisibility(View.GONE);
			}

		}

		// Keeps the hint visible exactly while the field is empty, the same check that is made on
		// start.
		inputText.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
				if(inputText.getText().toString().equals(""))
				{
					hintTextView.setVisibility(View.VISIBLE);
				}
				else {
					hintTextView.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}
		});


		new ScreenLayouter(this).setLinearLayoutMarginsNoBottom(canvasLayout,1020,1020,50,0,0, Gravity.CENTER);

		new ScreenLayouter(this).setLinearLayoutHeight(topBar,150);


		new ScreenLayouter(this).setRelativeLayoutMargins(backIcon,60,60,RelativeLayout.CENTER_VERTICAL,20,20);


		// The keyboard request runs 200 ms later on the field's message queue, after focus has
		// been requested here.
		inputText.requestFocus();
		inputText.postDelayed(new Runnable()
		 {
		 @Override
		 public void run()
		 {
		 InputMethodManager imm = (InputMethodManager)getSystemService(daniskaapps_AddText.INPUT_METHOD_SERVICE);
		 imm.showSoftInput(inputText, 0);
		 }
		 }, 200);


	}

	/**
	 * On back, empty input restores pendingText from lastText, so lastText keeps the last non-empty
	 * text.
	 */
	public void onClickBack(View v) {
		
		if (extras != null)
			{
				if(!inputText.getText().toString().equals(""))
				{
					AppState.pendingText = inputText.getText().toString();
					AppState.lastText = inputText.getText().toString();
				}
				else 
				{
					AppState.pendingText = AppState.lastText;
				}

			} 
		finish();
		
	}


	/**
	 * Empty input leaves pendingText and lastText as they were, so the caller keeps the text it
	 * already had; unlike back, extras are not checked here.
	 */
	public void onClickDone(View v) {
		
		if(!inputText.getText().toString().equals(""))
		{
			AppState.pendingText = inputText.getText().toString();
			AppState.lastText = inputText.getText().toString();
		}

		finish();
		
	}

	/**
	 * Makes the same AppState update as onClickBack, after super.onBackPressed has begun finishing
	 * the screen; with no extras AppState is left untouched.
	 */
	@Override
    public void onBackPressed() {
        super.onBackPressed();  
        if (extras != null)
		{
			if(!inputText.getText().toString().equals(""))
			{
				AppState.pendingText = inputText.getText().toString();
				AppState.lastText = inputText.getText().toString();
			}
			else 
			{
				AppState.pendingText = AppState.lastText;
			}

		} 
    }
}
