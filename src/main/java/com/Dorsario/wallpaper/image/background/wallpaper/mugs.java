/*
 * Shows a fullscreen screen with one centered white text message taken from the launching intent,
 * and if a positive duration is given, closes itself after that many milliseconds with RESULT_OK.
 * On creation it copies the stored "wireless" value into "kinds", which nirad.onResume later
 * compares against. onDestroy cancels the timer so onFinish cannot run after the activity is gone.
 */
package com.Dorsario.wallpaper.image.background.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class mugs extends Activity {
    SharedPreferences prefs;
    long duration;
    String message;
    Bundle extras;
    String resultKey;
    CountDownTimer timer;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extras = getIntent().getExtras();
        if (extras == null) {
            duration = 0;
            this.message = "";
        } else {
            // getLong returns 0 when "motor" is absent, which leaves the timer unset and the
            // screen open until closed another way.
            duration = extras.getLong("motor");
            this.message = extras.getString("partha");

        }

        prefs = getSharedPreferences("pencil", MODE_PRIVATE);
        resultKey = prefs.getString("yatisa","");
        prefs.edit().putString("kinds", prefs.getString("wireless","")).apply();


        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout parent = new RelativeLayout(this);
        TextView tv = new TextView(this);

        parent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        tv.setText(message);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setTextColor(Color.WHITE);

        RelativeLayout.LayoutParams centerlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        centerlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        parent.addView(tv, centerlp);

        setContentView(parent);

        if (duration > 0) {

            // Both the total time and the tick interval equal duration, so onTick has no real
            // role; only onFinish matters.
            timer = new CountDownTimer(duration, duration) {

              public void onTick(long millisUntilFinished) {
              }

              public void onFinish() {
                  Intent temp = new Intent();
                  // The result key comes from the "yatisa" preference, and the value is always an
                  // empty string.
                  temp.putExtra(resultKey, "");
                  setResult(Activity.RESULT_OK, temp);
                  finish();
              }

          }.start();
        }



    }

    @Override
    protected void onDestroy() {
        // timer stays null when duration was 0 or less.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
