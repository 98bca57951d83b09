/*
 * Splash screen that waits half a second after creation and then decides where the app goes next.
 * The delayed run calls init, which shows a consent popup while the saved consent flag is false,
 * and otherwise goes straight to the storage-permission check. Agreeing saves the flag and calls
 * init again. Disagreeing, or dismissing the popup without agreeing, finishes the activity. The
 * permission path reaches loadMainUI whether the permission is granted, denied or the check
 * throws. loadMainUI picks the next screen from a push intent built by onMessage or from saved
 * guide and hobby flags, then finishes this activity.
 */
package com.welrivio.shengzhuanbao.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.data.Const;
import com.welrivio.shengzhuanbao.data.PushData;
import com.welrivio.shengzhuanbao.util.DeviceUtil;
import com.welrivio.shengzhuanbao.util.FileUtils;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.util.SharedPreferenceUtil;
import com.welrivio.shengzhuanbao.view.CommonPopupWindow;
import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONObject;

@Route(path = "/app/StartUpActivity")
public class StartUpActivity
  extends UmengNotifyClickActivity
  implements ActivityCompat.OnRequestPermissionsResultCallback, Runnable, View.OnClickListener
{
  /**
   * Both storage permissions are requested together, but only the current state of the write
   * permission decides whether a request is made at all.
   */
  private static String[] PERMISSIONS_STORAGE = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
  private static final String TAG = "StartUpActivity";
  /**
   * Main-thread handler that posts this activity's run(); onDestroy removes the pending callback
   * so init cannot run after the activity is gone.
   */
  private Handler handler = new Handler();
  /**
   * Only the agree button sets this; the popup's dismiss listener reads it to tell a dismissal
   * caused by agreeing from any other dismissal, which finishes the activity.
   */
  private boolean isAgree;
  private CommonPopupWindow popupWindow;
  /**
   * Built by onMessage from a push body; when non-null it takes priority over getIntent() in
   * loadMainUI.
   */
  private Intent pushIntent;
  
  private void hidePopupWindow()
  {
    if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
      this.popupWindow.dismiss();
    }
  }
  
  /**
   * Reached first from run() and again after the agree button; the second call takes the
   * permission branch because the flag has just been saved as true.
   */
  private void init()
  {
    if (SharedPreferenceUtil.getBoolean(this, "user_personal_protrol", false))
    {
      verifyStoragePermissions();
      return;
    }
    showUserPersonalProtrol();
  }
  
  private void loadMainUI()
  {
    Log.i(TAG, "loadMainUI");
    Intent intent = this.pushIntent;
    if (intent == null) {
      intent = getIntent();
    }
    boolean isPush;
    if (intent != null) {
      isPush = intent.getBooleanExtra("isPush", false);
    } else {
      isPush = false;
    }
    Log.i(TAG, "isPush: " + isPush);
    // A push intent is reused as it is and only retargeted to MainActivity, so its pushData extra
    // travels with it.
    if (isPush)
    {
      intent.setClass(this, MainActivity.class);
      startActivity(intent);
    }
    else
    {
      Class target;
      // GuideActivity is chosen until hasShowGuide is true, then HobbySelectActivity until
      // hasShowHobbySelect is true, then MainActivity; for example, guide shown but hobby not yet
      // chosen gives HobbySelectActivity.
      if (SharedPreferenceUtil.getBoolean(this, "hasShowGuide", false)) {
        target = SharedPreferenceUtil.getBoolean(this, "hasShowHobbySelect", false) ? MainActivity.class : HobbySelectActivity.class;
      } else {
        target = GuideActivity.class;
      }
      startActivity(new Intent(this, target));
    }
    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    // Finishing takes the splash off the back stack, so Back from the next screen does not return
    // here.
    finish();
  }
  
  private void showUserPersonalProtrol()
  {
    Log.i(TAG, "showUserPersonalProtrol");
    View view = View.inflate(this, R.layout.user_personal_protrol, null);
    ((ScrollView)view.findViewById(R.id.scrollView)).getLayoutParams().height = (DeviceUtil.getScreenHeight(this) / 2);
    view.findViewById(R.id.btn_argee).setOnClickListener(this);
    view.findViewById(R.id.btn_disagree).setOnClickListener(this);
    this.popupWindow = CommonPopupWindow.getUserProtrolWindow(this, view);
    view.setOnKeyListener(new View.OnKeyListener()
    {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event)
      {
        Log.i(TAG, "onKey");
        return false;
      }
    });
    // Any dismissal while isAgree is false finishes the activity; the agree button sets isAgree
    // before it dismisses the window, so that path lets init continue.
    this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
    {
      @Override
      public void onDismiss()
      {
        if (!isAgree)
        {
          hidePopupWindow();
          finish();
        }
      }
    });
    // Exceptions from showing the window are printed and swallowed, which leaves the splash screen
    // with no popup.
    try
    {
      this.popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  public void onMessage(Intent intent)
  {
    super.onMessage(intent);
    if (intent != null)
    {
      String body = intent.getStringExtra("body");
      Log.i(TAG, "body :" + body);
      if (body != null)
      {
        try
        {
          // The body must be JSON containing an "extra" object; a malformed body or a missing
          // "extra" throws and leaves pushIntent unchanged. A missing type or androidUrl becomes
          // an empty string through optString, and the third PushData argument is fixed at 0.0.
          JSONObject extra = new JSONObject(body).getJSONObject("extra");
          String type = extra.optString("type");
          String androidUrl = extra.optString("androidUrl");
          this.pushIntent = new Intent();
          this.pushIntent.putExtra("pushData", new PushData(type, androidUrl, 0.0));
          this.pushIntent.putExtra("isPush", true);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
  }
  
  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.btn_argee: 
      this.isAgree = true;
      // Consent is saved before init() so that init takes the permission branch.
      SharedPreferenceUtil.putBoolean(this, "user_personal_protrol", true);
      hidePopupWindow();
      init();
      break;
    case R.id.btn_disagree: 
      hidePopupWindow();
      finish();
      break;
    default: 
      break;
    }
  }
  
  @Override
  protected void onCreate(@Nullable Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.activity_start_up);
    // Schedules run(), and so init, 500 ms after creation.
    this.handler.postDelayed(this, 500L);
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    this.handler.removeCallbacks(this);
  }
  
  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    Log.i(TAG, "onNewIntent");
  }
  
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    Log.i(TAG, "onRequestPermissionsResult");
    // Any result for this request code leads to loadMainUI, so a denied permission still continues
    // into the app, only without creating the root directory.
    if (requestCode == Const.RequestCode.REQUEST_EXTERNAL_STORAGE)
    {
      // Only the first result is checked, and it belongs to READ_EXTERNAL_STORAGE, the first entry
      // of PERMISSIONS_STORAGE.
      if ((grantResults != null) && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
      {
        Log.i(TAG, "同意申请权限");
        FileUtils.mkRootDir();
      }
      loadMainUI();
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
  
  @Override
  protected void onStart()
  {
    super.onStart();
  }
  
  @Override
  public void run()
  {
    init();
  }
  
  public void verifyStoragePermissions()
  {
    try
    {
      int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
      ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
      if (writePermission != PackageManager.PERMISSION_GRANTED)
      {
        ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, Const.RequestCode.REQUEST_EXTERNAL_STORAGE);
        // The flow stops here and continues in onRequestPermissionsResult once the user answers.
        return;
      }
      // The permission is already granted, so the directory is created and the flow goes on at
      // once.
      FileUtils.mkRootDir();
      loadMainUI();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Even when the check throws, the user still reaches the next screen.
      loadMainUI();
    }
  }
}
