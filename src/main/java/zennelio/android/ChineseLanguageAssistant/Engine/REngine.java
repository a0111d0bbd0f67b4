/*
 * Builds the app's main screen and routes events between its panels. The constructor initializes
 * the shared speech, text-size, option, file and favorite modules. It then creates the menu, view
 * and top-bar panels, which all report to one listener. It lays out a full-screen root holding the
 * content and an ad strip, and hands the menu and view panels to existing fragments. Listener
 * callbacks search, speak, share, or slide the wide content strip. _mIsShowMenu records which side
 * is shown, so the back key either slides to the menu or asks to quit.
 */
package zennelio.android.ChineseLanguageAssistant.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.android.apis.JAdsEngine;
import com.example.android.apis.JMM;
import com.example.android.apis.JMMAndroidActivity;
import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;

import java.io.IOException;
import java.io.InputStream;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBFile;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBIdiom;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordSeek;
import zennelio.android.ChineseLanguageAssistant.Engine.RDlgMenu.RDlgEngineListen;
import zennelio.android.ChineseLanguageAssistant.Engine.RDlgMenu.RDlgMenu;
import zennelio.android.ChineseLanguageAssistant.Engine.RDlgMenu.RDlgTop;
import zennelio.android.ChineseLanguageAssistant.Engine.RDlgMenu.RDlgView;
import zennelio.android.ChineseLanguageAssistant.F.R;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBDlgFragment;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBFavorite;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBSpeak;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBTextSize;
import zennelio.android.ChineseLanguageAssistant.LIBOption.RLIBDlgOption;

public class REngine
{
	// --------< Private >--------------
	private final Activity _mActivity;
	private final JAdsEngine _mAds;
	private final LinearLayout _mDlgScroll2;
	private final RDlgMenu _mDlgMenu;
	private final RDlgView _mDlgView;
	private final RDlgTop _mDlgTop;
	private final RDBWordSeek _mDBSeek;

	public REngine(Activity inActivity, RDBWordSeek inDBSeek, JAdsEngine inAds)
	{
		_mActivity = inActivity;
		_mAds = inAds;
		_mDBSeek = inDBSeek;
		// ----------
		RDBIdiom.Init(inActivity);
		RLIBSpeak.Start(inActivity);
		RLIBTextSize.Init(inActivity);
		RLIBDlgOption.Init(inActivity);
		RDBFile.Init(inActivity);
		RLIBFavorite.Init(_mActivity);
		// ----------
		_mDlgScroll2 = new LinearLayout(_mActivity);	// 主面版
		_mDlgMenu = new RDlgMenu(_mActivity, _mRDlgEngineListen);
		_mDlgView = new RDlgView(_mActivity, _mDBSeek, _mRDlgEngineListen);
		_mDlgTop = new RDlgTop(_mActivity, _mRDlgEngineListen);

		_mDlgScroll2.setBackgroundColor(RLIBTextSize.LayoutBackColor());
		_mDlgView.setBackgroundColor(RLIBTextSize.LayoutBackColor());

		// ----------
		// 建立主視窗
		mInitRootView();
		mInitMainFragment();

		// ----------
		JMM.MessageBox(inActivity, RConfig.START_WORK, "測試中");

		JMM.Toast(_mActivity, "ok");
	}// REngine()

	private void mInitRootView()
	{
		// 上下 FrameLayout
		FrameLayout root = new FrameLayout(_mActivity);
		root.setBackgroundColor(RLIBTextSize.LayoutBackColor());

		// Content is added first, so the ad strip added after it is drawn above it at the bottom
		// edge.
		mInitMainView(root);

		// === AdView ===
		mInitAdView(root);

		// ----------
		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		_mActivity.setContentView(root, lp2);
	}// mInitRootView()

	// 上下廣告
	private void mInitAdView(ViewGroup inRoot)
	{
		LinearLayout adView = new LinearLayout(_mActivity);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		lp2.gravity = Gravity.BOTTOM;	// 直接下排在Host View
		adView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		// Screens at least 720 pixels tall get ad style 1 and shorter ones style 0; the other
		// arguments are the same for both.
		final DisplayMetrics metrics = _mActivity.getResources()
				.getDisplayMetrics();
		// 依螢幕高度選擇廣告樣式
		if (metrics.heightPixels >= 720)
			_mAds.BCreate(adView, null, 1, 2, 10);
		else
			_mAds.BCreate(adView, null, 0, 2, 10);
		_mAds.BShow(true);
		inRoot.addView(adView, lp2);
	}// mInitAdView()

	// 內容頁面
	private void mInitMainView(ViewGroup inRoot)
	{
		// 上下頁面
		LinearLayout mainView = new LinearLayout(_mActivity);
		mainView.setOrientation(LinearLayout.VERTICAL);

		// 螢幕寬窄
		View dlg = JMMAndroidActivity.LoadXMLView(_mActivity, R.layout.rdlg_main_fragment_test);
		DisplayMetrics metrics = new DisplayMetrics();
		_mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// The strip is wider than the screen by MENU_WIDTH (e.g. 1080 + 400 = 1480 pixels), so
		// mScrollMove can slide it left by the menu's width to move the menu off screen.
		lp.width = metrics.widthPixels + RConfig.MENU_WIDTH;
		_mDlgScroll2.addView(dlg, lp);

		// 跟螢幕寬窄
		// 水平寬度高度
		LinearLayout.LayoutParams fp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mainView.addView(_mDlgTop, fp);
		mainView.addView(_mDlgScroll2, lp);

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		inRoot.addView(mainView, lp2);
	}// ()

	private void mInitMainFragment()
	{
		FragmentTransaction ft = _mActivity.getFragmentManager().beginTransaction();

		// Fragments are looked up by tag, not created, so ones tagged "menu" and "view" must
		// already exist; a missing one makes the SetView calls throw.
		RLIBDlgFragment left = (RLIBDlgFragment) _mActivity.getFragmentManager()
				.findFragmentByTag("menu");
		RLIBDlgFragment right = (RLIBDlgFragment) _mActivity.getFragmentManager()
				.findFragmentByTag("view");

		left.SetView(_mDlgMenu);
		right.SetView(_mDlgView);

		// 綁定
		ft.commit();
	}// mInitMainFragment()

	// //////////////////////////////////////////////
	// Listen
	private InputStream mOpenFile(String inFileName)
	{
		if (inFileName == null)
			return null;

		try
		{
			// Backslashes become slashes for asset paths: data\a.csv opens data/a.csv. A null name
			// or an IOException yields null instead of an exception.
			String npage = inFileName.replace('\\', '/');
			return _mActivity.getAssets().open(npage);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	private final JMMInterface.IFile _mJMMInterface_IFile = new JMMInterface.IFile()
	{
		@Override
		public InputStream IFile_OnOpen(String inFileName)
		{
			return mOpenFile(inFileName);
		}
	};

	/**
	 * Gives file access through the app's assets; each CSV call builds a new JMMStringArray and
	 * fills it with LoadAssetsCSV16 or LoadAssetsCSV8.
	 */
	private final REngineListen _mREngineListen = new REngineListen()
	{
		@Override
		public JMMInterface.IFile FileListen()
		{
			return _mJMMInterface_IFile;
		}

		@Override
		public InputStream OpenFile(String inFileName)
		{
			return mOpenFile(inFileName);
		}

		@Override
		public JMMStringArray LoadCSV16(String inFileName)
		{
			JMMStringArray csv = new JMMStringArray();
			csv.LoadAssetsCSV16(_mActivity, inFileName);

			return csv;
		}

		@Override
		public JMMStringArray LoadCSV8(String inFileName)
		{
			JMMStringArray csv = new JMMStringArray();
			csv.LoadAssetsCSV8(_mActivity, inFileName);

			return csv;
		}
	};// class

	// 傳出訊息
	private final RDlgEngineListen _mRDlgEngineListen = new RDlgEngineListen()
	{

		@Override
		public void RDlgEngineListen_OnShowMenu(boolean isShow)
		{
			mScrollMove(isShow);
		}// ()

		@Override
		public void RDlgEngineListen_OnFind(String inText)
		{
			mHideKey();
			_mDlgView.Find(inText);
		}// ()

		public void RDlgEngineListen_OnFind(String inText, int inIsArray)
		{
			mHideKey();
			_mDlgView.Find(inText, inIsArray);
		}// ()

		@Override
		public void RDlgEngineListen_OnSpeak(String inText)
		{
			RLIBSpeak.SpeakText(inText);
		}// ()

		@Override
		public void RDlgEngineListen_OnSelMenu(int inSel)
		{
			// A menu selection first slides back to the menu side, then marks the item in both the
			// menu and the top bar.
			mScrollMove(true);
			mSelMenu(inSel);
		}// ()

		@Override
		public void RDlgEngineListen_OnBackspace()
		{
			mScrollMove(true);
		}// ()

		@Override
		public void RDlgEngineListen_OnLoadFile(RDBFile inFile, int inRuleID)
		{
			// Loads the whole file and passes its name, its contents as an array and the rule ID
			// to the view.
			_mDlgView.FindArray(inFile.Name(), inFile.Load().ToArray(), inRuleID);
		}// ()

		@Override
		public void RDlgEngineListen_OnSelFile(RDBFile inFile)
		{
			_mDlgMenu.SelDBFile(inFile);
		}// ()

		@Override
		public void RDlgEngineListen_OnFileChanged()
		{
			_mDlgView.FileUpdata();
		}// ()

		@Override
		public Activity RDlgEngineListen_GetActivity()
		{
			return _mActivity;
		}// ()

		@Override
		public void RDlgEngineListen_OnShare(String inBody, String inTitle)
		{
			RUI.Share(_mActivity, inBody, inTitle);
		}// Share()

		@Override
		public void RDlgEngineListen_OnOption()
		{
			OnOption();
		}// ()

		@Override
		public void RDlgEngineListen_OnBack()
		{
			mOnBack();
		}// ()

	};// class

	/**
	 * Closing behaves like the back key: it slides back to the menu, or asks to quit if the menu
	 * is already shown.
	 */
	public void OnClose()
	{
		mOnBack();
	}// OnClose

	public void OnStop()
	{
	}// ()

	public void OnPause()
	{
	}// ()

	/**
	 * Last selected menu index, starting at 0, applied again when window focus changes.
	 */
	private int _mSelMenu = 0;

	public void OnWindowFocusChanged()
	{
		mSelMenu(_mSelMenu);
	}// ()

	public void Release()
	{
	}// ()

	public void OnOption()
	{
		// 設定選項
		RLIBDlgOption.Show(_mActivity);
	}// OnSetupOption

	public void OnResume()
	{

	}// ()

	/**
	 * True while the menu side is shown; starts true because the strip begins untranslated.
	 */
	private boolean _mIsShowMenu = true;

	private void mScrollMove(boolean isLeft)
	{
		// Speech is stopped on every slide, in either direction.
		RLIBSpeak.SpeakStop();
		_mDlgTop.ShowMenu(isLeft);

		// translationX 0 shows the menu, and the negative menu width shifts it past the left edge;
		// both animate over 400 ms.
		if (isLeft == true)
			_mDlgScroll2.animate().translationX(0).setDuration(400);
		else
			_mDlgScroll2.animate().translationX(-_mDlgMenu.getWidth()).setDuration(400);
		_mIsShowMenu = isLeft;
	}// mScrollMove()

	// 返回鍵狀態
	private void mOnBack()
	{
		// Back from the content side returns to the menu; back on the menu side asks before
		// quitting.
		if (_mIsShowMenu)
			mOnExitApp(_mActivity);
		else
		{
			mScrollMove(true);
		}// else
	}// mOnBack

	// 離開程式
	private void mOnExitApp(Context inContext)
	{
		String help = String.format("確定要離開【%s】嗎？", RConfig.GetAppName(inContext));
		AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
		builder.setTitle("Quit?");
		builder.setMessage(help);
		// Only the positive button stops speech and finishes the activity; cancel just closes the
		// dialog.
		builder.setPositiveButton("確定(Yes)", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				RLIBSpeak.SpeakStop();
				_mActivity.finish();
			}// ()
		});
		builder.setNegativeButton("取消(Cancel)", null);
		builder.show();
	}// mOnExitApp()

	private void mToast(String inText)
	{
		JMM.Toast(_mActivity, inText);
	}// mToast

	private void mSelMenu(int inSel)
	{
		_mSelMenu = inSel;

		_mDlgMenu.SelMenu(inSel);
		_mDlgTop.SelMenu(inSel);
		mHideKey();
	}// OnSelMenu()

	private void mHideKey()
	{
		// 隱藏鍵盤，有輸入法的時候隱藏之
		InputMethodManager imm = (InputMethodManager) _mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusView = _mActivity.getCurrentFocus();
		// With no focused view there is no window token to pass, so nothing is hidden.
		if (focusView != null)
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
	}// mHideKey()
}// REngine
