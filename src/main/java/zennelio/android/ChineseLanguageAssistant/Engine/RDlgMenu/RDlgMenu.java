/*
 * Stacks a tab bar, RDlgMenuTop, above a ViewPager that is inflated from rdlg_main_menu and filled
 * by RDlgMenuPagerAdapter. A tab tap and a page swipe both go out as RDlgEngineListen_OnSelMenu.
 * Neither event moves the other view by itself; the tab bar and the pager are kept in step only
 * through SelMenu, which sets both.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.RDlgMenu;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.example.android.apis.JMMAndroidActivity;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBFile;
import zennelio.android.ChineseLanguageAssistant.F.R;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBDialog;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBTextSize;

public class RDlgMenu extends LinearLayout {
	final private Activity _mActivity;
    final RDlgEngineListen _mListen;
	private final View _mDlg;
	private final RDlgMenuTop _mDlgTop;
	private final ViewPager _mDlgViewPager;
	private final RDlgMenuPagerAdapter  _mPageAdapter;
	@SuppressWarnings("deprecation")
	public RDlgMenu(Activity inActivity, RDlgEngineListen inListen){
		super(inActivity);
		this._mActivity = inActivity;
		this._mListen = inListen;

	    this.setBackgroundColor(RLIBTextSize.LayoutBackColor());
        this.setOrientation(LinearLayout.VERTICAL);
        
	    _mDlg = JMMAndroidActivity.LoadXMLView(_mActivity, R.layout.rdlg_main_menu);
	    _mDlg.setBackgroundColor(RLIBTextSize.LayoutBackColor());
        _mDlgTop = new RDlgMenuTop(_mActivity, _mRDlgMenuTopListen);
        this.addView(_mDlgTop, RLIBDialog.LayoutParamsMatchWrap());
        this.addView(_mDlg);
        
        // The pager is looked up in the inflated layout, so rdlg_main_menu must contain
        // main_menu_pager.
        _mDlgViewPager = (ViewPager) _mDlg.findViewById(R.id.main_menu_pager);
        _mPageAdapter = new RDlgMenuPagerAdapter(_mActivity, _mListen);
        _mDlgViewPager.setAdapter(_mPageAdapter);
        _mDlgViewPager.addOnPageChangeListener(_mViewPagerOnPageChangeListener);
	}
	/**
	 * Sets the tab highlight and the page together. When the page changes, setCurrentItem fires
	 * onPageSelected, which reports OnSelMenu again.
	 */
	public void SelMenu(int inSel) {
		_mDlgTop.SetSel(inSel);
    	_mDlgViewPager.setCurrentItem(inSel);			
	}
	private final RDlgMenuTop.RDlgMenuTopListen _mRDlgMenuTopListen
			= new RDlgMenuTop.RDlgMenuTopListen() {
		@Override
		public void RDlgMenuTopListen_OnSel(int inSel) {
			_mListen.RDlgEngineListen_OnSelMenu(inSel);
		}
	};
	private final ViewPager.OnPageChangeListener _mViewPagerOnPageChangeListener = new ViewPager.OnPageChangeListener(){
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			_mListen.RDlgEngineListen_OnSelMenu(position);
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}};
	/**
	 * Hands the file to the pager adapter, which owns the page views.
	 */
	public void SelDBFile(RDBFile inFile) {
		_mPageAdapter.SelDBFile(inFile);
	}
}
