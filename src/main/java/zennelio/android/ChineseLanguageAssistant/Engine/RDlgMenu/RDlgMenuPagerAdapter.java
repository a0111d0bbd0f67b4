/*
 * Supplies the five pages of a menu pager, building a new view for each index when the pager asks
 * and removing it when the pager destroys it. Each page view is also its own key object, which
 * isViewFromObject compares by identity. Only the favorite page is held in a field. This lets
 * NewFile and SelDBFile forward file events to it while it exists and do nothing while it is
 * destroyed.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.RDlgMenu;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.example.android.apis.JMMAndroidActivity;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBFile;
import zennelio.android.ChineseLanguageAssistant.F.R;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBTextSize;

//////////////////////////////////////////////////////////////////////////////////////////

public class RDlgMenuPagerAdapter extends PagerAdapter {

    //function
    ///////////////////////////////////////////////////////////////////////
    
    //construct
    public RDlgMenuPagerAdapter(Activity inActivity, RDlgEngineListen inListen){
        //
        _mActivity = inActivity;
        _mListen   = inListen;
    }
    
    //paper adpter
    @Override
    public int getCount() {
        // Fixed at five, matching cases 0 to 4 of instantiateItem.
        return NUM;
    }

    @Override
    public boolean isViewFromObject(View inView, Object inObj) {
        return inView == inObj;
    }
    
    @Override
    public Object instantiateItem(ViewGroup inRoot, int inIndex) {
        //
        View       view     = null;
        Activity   activity = _mActivity;
        RDlgEngineListen listen   = _mListen;
        //
        switch(inIndex){
            // Every call builds a new page view and nothing is cached, so any state in a destroyed
            // page is lost when the page is built again.
            case 0:  view = new RDlgMenuFind(activity, listen);               break;
            case 1:  view = new RDlgMenuPhonetic(activity, listen);           break;
            case 2:  view = new RDlgMenuArticle(activity, listen);            break;
            case 3:  view = new RDlgMenuNote(activity, listen);               break;
            case 4:  view = _mDlgFavorite = new RDlgMenuFavorite(activity, listen);break;
            default: 
                     view = JMMAndroidActivity.LoadXMLView(activity, R.layout.rdlg_main_menu_view);
                     view.setBackgroundColor(RLIBTextSize.LayoutBackColor());
        }
        //
        view.setId(inIndex);
        inRoot.addView(view);
        return view;
    }
    
    @Override
    public void destroyItem(ViewGroup inRoot, int inIndex, Object inObj) {
        // Dropping the reference when the favorite page is destroyed keeps NewFile and SelDBFile
        // from reaching a view that is no longer in the pager.
        if(inObj == _mDlgFavorite){
            _mDlgFavorite = null;
        }
        if(inObj != null){
            inRoot.removeView((View)inObj);
        }
    }
    
    /**
     * Forwards to the favorite page only while it is built, so an event that arrives while page 4
     * is destroyed is dropped.
     */
    public void NewFile(RDBFile inFile){
        if(_mDlgFavorite != null){
            _mDlgFavorite.NewFile(inFile);
        }
    }
    
    public void SelDBFile(RDBFile inFile){
        if(_mDlgFavorite != null){
            _mDlgFavorite.SelDBFile(inFile);
        }
    }
    
    //const
    //////////////////////////////////////////////////////////////////////////////
    
    private static final int NUM = 5;
    
    //var
    //////////////////////////////////////////////////////////////////////////////
    
    final  Activity          _mActivity;
    final  RDlgEngineListen  _mListen;
    /**
     * Set when page 4 is instantiated and cleared when it is destroyed; null means the favorite
     * page is not built at the moment.
     */
    private RDlgMenuFavorite _mDlgFavorite = null;
    
}

//////////////////////////////////////////////////////////////////////////////////////////
