package com.bd.images.birthday_songmaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;

import com.birthday.songmaker.bdphotoframe.R;

public class Activity_Splashscreen extends Activity
{
  /**
   * Time the splash stays on screen, in milliseconds.
   */
  private static int splashDelayMs = 3500;
  public static String countryIso;
  private Handler handler = new Handler();

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Removes the title bar. This must be called before setContentView, or the request throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_splashscreen);
    TelephonyManager localTelephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
    switch (localTelephonyManager.getSimState())
    {
    // In any other SIM state countryIso is not set here.
    case TelephonyManager.SIM_STATE_READY:
      countryIso = localTelephonyManager.getSimCountryIso();
      break;
    default:
      break;
    }
  }

  protected void onResume()
  {
    super.onResume();
    final Activity_Splashscreen localActivity_Splashscreen = this;
    // Posted on every resume and removed on pause. finish() keeps the splash out of the back stack,
    // so Back from home does not return here.
    handler.postDelayed(new Runnable()
    {
      public final void run()
      {
        Intent localIntent = new Intent(localActivity_Splashscreen, Activity_home.class);
        localActivity_Splashscreen.startActivity(localIntent);
        localActivity_Splashscreen.finish();
      }
    }
    , splashDelayMs);
  }

  protected void onPause()
  {
    super.onPause();
    handler.removeCallbacksAndMessages(null);
  }
}
