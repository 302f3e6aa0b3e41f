/*
 * Runs the floating dot. On creation, if the agreement and root-check settings are both true, it
 * builds four overlay windows from saved settings: the draggable dot, a white circle, a square
 * sized by the magnification setting, and a 3x3 option panel. Taps on panel cells dispatch on the
 * action id stored in each cell's tag, either sending an input command through runCommand on a new
 * thread or launching an app. moveDot repositions the dot while it is dragged. onDestroy removes
 * the windows, stores the last click position and ends the shell process.
 */
package cn.talderel.easydotfree;

import android.app.Instrumentation;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.talderel.utils.JNITest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Timer;

public class FxService extends Service implements View.OnClickListener {
	/**
	 * Cell ids of the option panel in row-major order; index i is row i/3+1 and column i%3+1,
	 * matching the PREFS_OPTION_PANEL_r_c keys read in setupViews.
	 */
	static final int[] optionPanelIds = { R.id.option_panel_1_1,
										  R.id.option_panel_1_2,
										  R.id.option_panel_1_3,
										  R.id.option_panel_2_1,
										  R.id.option_panel_2_2,
										  R.id.option_panel_2_3,
										  R.id.option_panel_3_1,
										  R.id.option_panel_3_2,
										  R.id.option_panel_3_3 };
	/**
	 * One LayoutParams object is shared by every overlay window, so its x, y, width and height
	 * must be set right before each addView or updateViewLayout call that relies on them.
	 */
	WindowManager.LayoutParams layoutParams;
	LinearLayout dotLayout;
	LinearLayout whiteCircleLayout;
	LinearLayout squareLayout;
	Button dotButton;
	LinearLayout optionPanelLayout;
	WindowManager windowManager;
	PackageManager packageManager;
	/**
	 * startupMode picks the onCreate branch, and only modeNone creates an Instrumentation.
	 */
	private final int modeNone = 0;
	
	private final int modeOn = 1;
	int startupMode = modeOn;
	int[] pointBuffer = new int[2];
	Instrumentation instrumentation=null;
	Process shellProcess=null;
	OutputStreamWriter shellWriter=null;
	/**
	 * Last tap position replayed by panel action 16; it is loaded from settings in setupViews and
	 * written back in onDestroy when both values are non-zero.
	 */
	int lastClickX=0,lastClickY=0;
	/**
	 * Magnification factor from PREFS_MAG, the same on both axes; updateDotLayout divides by it.
	 */
	int magX=1, magY=1;
	/**
	 * Half the measured widths of the white circle and the dot button, taken once after measure()
	 * in setupViews.
	 */
	int halfCircleWidth=0, halfButtonWidth=0;
	/**
	 * Difference between the dot's on-screen y and its window y; it is measured lazily once (see
	 * positionCaptured), then subtracted from raw touch y or added to tap y.
	 */
	int statusBarOffset;
	private int screenWidth=0,screenHeight=0;
	int dotX=0,dotY=0;
	/**
	 * Value of PREFS_HIDE_OPTION_PANEL_AFTER; when it is 0, onClick leaves hideTimer alone.
	 */
	int panelHideDelay = 0;
	Timer hideTimer = new Timer();
	boolean positionCaptured;
	Handler handler = new FxHandler(this);
	
	/**
	 * Reads the screen size and settings, adds the four overlay windows, hides all but the dot,
	 * then styles and sizes the dot and panel. It must run before any other method here touches
	 * the views or windowManager, and onCreate calls it only when both gating settings are true.
	 */
	private void setupViews() {
		layoutParams = new WindowManager.LayoutParams();
		windowManager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
		packageManager = getPackageManager();
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		// List settings are stored as strings, hence the parseInt; a non-numeric value throws
		// NumberFormatException here.
		panelHideDelay = Integer.parseInt(SettingsStore.getStringSetting("PREFS_HIDE_OPTION_PANEL_AFTER","2"));
		magX=magY=Integer.parseInt(SettingsStore.getStringSetting("PREFS_MAG","4"));
		
		// TYPE_SYSTEM_ALERT draws above other apps, and FLAG_NOT_FOCUSABLE lets key input keep
		// going to the app underneath.
		layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		LayoutInflater inflater = LayoutInflater.from(getApplication());
		dotLayout=(LinearLayout)inflater.inflate(R.layout.float_layout, null);
		whiteCircleLayout=(LinearLayout)inflater.inflate(R.layout.whitecircle_layout,null);
		squareLayout=(LinearLayout)inflater.inflate(R.layout.square_layout,null);
		optionPanelLayout=(LinearLayout)inflater.inflate(R.layout.click_option_layout,null);
		
		dotX=SettingsStore.getIntSetting("PREFS_MAIN_DOT_X", 0);
		dotY=SettingsStore.getIntSetting("PREFS_MAIN_DOT_Y", 0);
		layoutParams.x=dotX;
		layoutParams.y=dotY;
		windowManager.addView(dotLayout, layoutParams);
		// The circle and option panel windows go to the top-left corner; onClick case 0 relies on
		// the circle sitting at (0,0) when it taps the circle's center.
		layoutParams.x=0;
		layoutParams.y=0;
		windowManager.addView(whiteCircleLayout, layoutParams);
		windowManager.addView(optionPanelLayout,layoutParams);
		
		// updateDotLayout overwrites x, y, width and height for the square window, so it must run
		// after the first three addView calls and before the square is added.
		updateDotLayout();
		windowManager.addView(squareLayout, layoutParams);
		
		// Restores wrap-content sizing on the shared params, which moveDot later reuses for the
		// dot window.
		layoutParams.width=LayoutParams.WRAP_CONTENT;
		layoutParams.height=LayoutParams.WRAP_CONTENT;
		squareLayout.setVisibility(View.GONE);
		whiteCircleLayout.setVisibility(View.GONE);
		optionPanelLayout.setVisibility(View.GONE);
		
		dotButton = (Button) dotLayout.findViewById(R.id.float_layout_button);
		// The opacity setting is a percentage string: "60" gives alpha 0.6.
		dotButton.setAlpha(Float.valueOf(SettingsStore.getStringSetting("PREFS_MAIN_DOT_OPACITY", "100"))/100f);
		int dotImageId=SettingsStore.getIntSetting("PREFS_MAIN_DOT_IMAGE", 0);
		// Ids 0 to 3 pick a bundled icon; any larger id loads EasyDotFree/dot_img.png from
		// external storage, falling back to icon 0 when the file is missing.
		if(dotImageId<4){
			dotButton.setBackgroundResource(DotImageIds.iconIds[dotImageId]);
		}else{
			try {
				Uri fileUri=Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"EasyDotFree/dot_img.png"));
				InputStream imageStream=getContentResolver().openInputStream(fileUri);
				Bitmap bitmap=BitmapFactory.decodeStream(imageStream);
				try {
					imageStream.close();
				} catch (IOException e) {
				}
				// setBackground exists only from API 16, so older devices use the deprecated
				// setBackgroundDrawable.
				if(Build.VERSION.SDK_INT<16){
					dotButton.setBackgroundDrawable(new BitmapDrawable(getResources(),bitmap));
				}else{
					dotButton.setBackground(new BitmapDrawable(getResources(),bitmap));
				}
			} catch (FileNotFoundException e) {
				dotButton.setBackgroundResource(DotImageIds.iconIds[0]);
			}
		}
		// UNSPECIFIED measure specs give the natural sizes before any layout pass, so the half
		// widths below can be read right away.
		dotLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		whiteCircleLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		halfCircleWidth=whiteCircleLayout.getMeasuredWidth()/2;
		halfButtonWidth=dotButton.getMeasuredWidth()/2;
		
		optionPanelLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Scales the dot's natural width by size/40, dividing first: a natural width of 80 and
		// size "60" give 80/40*60 = 120 pixels square.
		int smallDotSizeLevel=dotButton.getMeasuredWidth()/40*Integer.parseInt(
				SettingsStore.getStringSetting("PREFS_MAIN_DOT_SIZE", "40"));
		LinearLayout.LayoutParams dotLayoutParams=new LinearLayout.LayoutParams(smallDotSizeLevel, smallDotSizeLevel);
		dotButton.setLayoutParams(dotLayoutParams);
		
		int panelBackgroundId=DotResourceIds.panelBackgroundIds[Integer.parseInt(SettingsStore.getStringSetting("PREFS_OPTION_PANEL_COLOR", "0"))];
		// Same scaling for panel cells with base 50: a cell height of 100 and size "75" give
		// 100/50*75 = 150.
		int panelSizeLevel=optionPanelLayout.findViewById(optionPanelIds[0]).getMeasuredHeight()/50*
				Integer.parseInt(SettingsStore.getStringSetting("PREFS_OPTION_PANEL_SIZE", "50"));
		dotLayoutParams=new LinearLayout.LayoutParams(panelSizeLevel, panelSizeLevel);
		
		// For i=5 the key is PREFS_OPTION_PANEL_2_3 with default 5; the stored value picks the
		// icon and becomes the tag that onClick switches on.
		for(int i=0;i<9;++i){
			ImageView iv=(ImageView) optionPanelLayout.findViewById(optionPanelIds[i]);
			iv.setImageResource(DotResourceIds.actionIconIds[SettingsStore.getIntSetting(
					"PREFS_OPTION_PANEL_"+(i/3+1)+"_"+(i%3+1), i)]);
			iv.setTag(SettingsStore.getIntSetting("PREFS_OPTION_PANEL_"+(i/3+1)+"_"+(i%3+1), i));
			iv.setOnClickListener(this);
			iv.setLayoutParams(dotLayoutParams);
		}
		optionPanelLayout.findViewById(R.id.option_panel_outer_layout).setBackgroundResource(panelBackgroundId);
		// Long click, drag and focus changes are handled by separate listener classes that receive
		// this service.
		dotButton.setOnLongClickListener(new FxLongClickListener(this));
		bindTouchListener();
		dotButton.setOnFocusChangeListener(new FocusHideListener(this));
		lastClickY=SettingsStore.getIntSetting("PREFS_LAST_CLICK_Y", 0);
		lastClickX=SettingsStore.getIntSetting("PREFS_LAST_CLICK_X", 0);
	}
	/**
	 * Centers the dot window on the finger: rawX 500 with an 80-pixel button gives x 460. rawY is
	 * screen-based while window y is not, so statusBarOffset is subtracted. dotX and dotY keep the
	 * new position.
	 */
	void moveDot(MotionEvent event) {
		if(!positionCaptured){
			// Window y 100 with on-screen y 163 gives an offset of 63; it is computed only on the
			// first call.
			int[] pos=new int[2];
			dotLayout.getLocationOnScreen(pos);
			statusBarOffset=pos[1]-dotY;
			positionCaptured=true;
		}
		layoutParams.x=(int)event.getRawX()-dotButton.getMeasuredWidth()/2;
		layoutParams.y=(int)event.getRawY()-dotButton.getMeasuredHeight()/2-statusBarOffset;
		dotX=layoutParams.x;dotY=layoutParams.y;
		windowManager.updateViewLayout(dotLayout, layoutParams);
	}
	final void bindTouchListener() {
		dotButton.setOnTouchListener(new DotDragListener(this));
	}
	
	/**
	 * Scales the square's position with the dot: with magX 4 and dotX 400, x = 400*(1-1/4) = 300,
	 * and width = screenWidth/4+20, which is 290 on a 1080-wide screen. It only fills in
	 * layoutParams; the caller must apply them.
	 */
	final void updateDotLayout(){
		layoutParams.x=(int)(dotX*(1f-1f/magX));
		layoutParams.y=(int)(dotY*(1f-1f/magY));
		layoutParams.width=screenWidth/magX+20;
		layoutParams.height=screenHeight/magY+20;
	}
	/**
	 * Each command runs on its own thread via ShellCommandRunnable, so the click handler returns
	 * at once; every command string ends in a newline.
	 */
	void runCommand(String command){
		new Thread(new ShellCommandRunnable(this, command)).start();
	}
	/**
	 * Returning null means clients cannot bind; the service is only started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onClick(View v) {
		// The tag holds the action id set in setupViews; ids 4 and 10 have no case here and only
		// affect the hide logic below.
		int tag=(Integer) v.getTag();
		switch(tag){
		case 0:
			// Taps the circle's center: the circle window sits at (0,0), and the code uses the
			// half width for both axes, giving (halfCircleWidth, halfCircleWidth +
			// statusBarOffset).
			if(!positionCaptured){
				int[] pos=new int[2];
				dotLayout.getLocationOnScreen(pos);
				statusBarOffset=pos[1]-dotY;
				positionCaptured=true;
			}
			runCommand("input tap "+halfCircleWidth+" "+(halfCircleWidth+statusBarOffset)+"\n");
			break;
		case 1:
			// Swipe from the top center down to the middle of the screen.
			runCommand("input swipe " +  screenWidth / 2 + " " + 0 + " " +  screenWidth / 2 + " " +  screenHeight/2 + "\n");
			break;
		case 2:
			// Swipe from 10 pixels inside the right edge to the center.
			runCommand("input swipe " +  (screenWidth-10) + " " +  screenHeight / 2 + " " + screenWidth / 2 + " " + screenHeight/2 + "\n");
			break;
		case 3:
			// Swipe from the left edge to the center.
			runCommand("input swipe " +  0 + " " +  screenHeight / 2 + " " + screenWidth / 2 + " " + screenHeight/2 + "\n");
			break;
		case 5:
			// Android key codes: 4 is BACK, 187 is APP_SWITCH, 3 is HOME and 26 is POWER.
			runCommand("input keyevent 4\n");
			break;
		case 6:
			runCommand("input keyevent 187\n");
			break;
		case 7:
			runCommand("input keyevent 3\n");
			break;
		case 8:
			runCommand("input keyevent 26\n");
			break;
		case 9:
			// getLaunchIntentForPackage returns null when the package is not installed, and then
			// the action does nothing; NEW_TASK is required to start an activity from a service
			// context.
			Intent cameraIntent = packageManager.getLaunchIntentForPackage("com.android.camera");
			if(cameraIntent!=null){
				cameraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(cameraIntent);
			}
			break;
		case 11:
			Intent contactsIntent=packageManager.getLaunchIntentForPackage("com.android.contacts");
			if(contactsIntent!=null){
				contactsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(contactsIntent);
			}
			break;
		case 12:
			Intent calendarIntent=packageManager.getLaunchIntentForPackage("com.android.calendar");
			if(calendarIntent!=null){
				calendarIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(calendarIntent);
			}
			break;
		case 13:
			Intent smsIntent=packageManager.getLaunchIntentForPackage("com.android.mms");
			if(smsIntent!=null){
				smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(smsIntent);
			}
			break;
		case 14:
			Intent emailIntent=packageManager.getLaunchIntentForPackage("com.android.email");
			if(emailIntent!=null){
				emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(emailIntent);
			}
			break;
		case 15:
			// ACTION_DIAL opens the dialer without placing a call.
			Uri phoneUri=Uri.parse("tel:xxxxxx");
			Intent phoneIntent=new Intent(Intent.ACTION_DIAL,phoneUri);
			phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(phoneIntent);
			break;
		case 16:
			// (0,0) counts as no stored click, so a toast is shown instead of a tap.
			if(lastClickX!=0 || lastClickY!=0){
				runCommand("input tap "+lastClickX+" "+lastClickY+"\n");
			}else{
				Toast.makeText(getApplicationContext(),R.string.no_stored_last_click,Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// After any action except 10, the panel is hidden and the dot shown again when
		// PREFS_HIDE_OPTION_PANEL_AFTER_CLICK is true (the default); action 4 hides it even when
		// that setting is false. The auto-hide timer is cancelled only when a delay is set.
		if(tag!=10&&(SettingsStore.getBooleanSetting("PREFS_HIDE_OPTION_PANEL_AFTER_CLICK",true) 
				|| tag==4)){
			optionPanelLayout.setVisibility(View.GONE);
			dotButton.setVisibility(View.VISIBLE);
			if(panelHideDelay!=0){
				hideTimer.cancel();
				hideTimer.purge();
			}
		}
	}
	/**
	 * Both the agreement and root-check settings must be true before any view is created;
	 * otherwise the service stops itself, setupViews never runs, and windowManager stays null for
	 * onDestroy.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		JNITest.setTerminatable(0);
		JNITest.init(getApplicationContext());
		if(!SettingsStore.getBooleanSetting("PREFS_AGREE_AGREEMENT", false)){
			stopService(new Intent(getApplicationContext(),FxService.class));
			JNITest.setTerminatable(1);
		}else if(!SettingsStore.getBooleanSetting("PREFS_ROOT_IS_CHECKED", false)){
			stopService(new Intent(getApplicationContext(),FxService.class));
			JNITest.setTerminatable(1);
		}else{
			setupViews();
			switch(startupMode){
			case modeNone:	
				instrumentation=new Instrumentation();
				break;
			case modeOn:
				break;
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each removal has its own try, so one failure, such as a view never added, does not skip
		// the others.
		try{
			windowManager.removeView(dotLayout);
		}catch(Exception e){}
		try{
			windowManager.removeView(whiteCircleLayout);
		}catch(Exception e){}
		try{
			windowManager.removeView(squareLayout);
		}catch(Exception e){}
		try{
			windowManager.removeView(optionPanelLayout);
		}catch(Exception e){}
		// Coordinates are saved only when both are non-zero.
		if(lastClickX!=0 && lastClickY!=0){
			SettingsStore.putIntSetting("PREFS_LAST_CLICK_X", lastClickX);
			SettingsStore.putIntSetting("PREFS_LAST_CLICK_Y", lastClickY);
		}
		try{
			// The shell process is destroyed before its writer is closed; any exception is only
			// printed.
			if(shellProcess!=null){
				shellProcess.destroy();
			}
			if(shellWriter!=null){
				shellWriter.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	
		return super.onStartCommand(intent, START_STICKY, startId);
	}
}
