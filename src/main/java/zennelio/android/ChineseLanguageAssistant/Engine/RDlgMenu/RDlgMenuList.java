package zennelio.android.ChineseLanguageAssistant.Engine.RDlgMenu;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.android.apis.JMMAndroidActivity;

import zennelio.android.ChineseLanguageAssistant.F.R;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBTextSize;

/**
 * Fragment showing the main menu layout. It inflates with its activity rather than the given
 * inflater.
 */
public class RDlgMenuList extends Fragment {
	private 	 View 		_mDlg;
	private final Activity  _mActivity;

	//***************************************************************************************************
	public RDlgMenuList(Activity inActivity)
	{
		_mActivity = inActivity;
	}

	// The system makes the fragment anew through this constructor, e.g. after a rotation.
	public RDlgMenuList()
	{
		this(null);
	}
	    
   	 @Override
	 public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
     {
   		// A new view is built on every onCreateView; the field keeps only the latest one.
   		_mDlg = JMMAndroidActivity.LoadXMLView(getActivity(),R.layout.rdlg_main_menu);
	        
   		_mDlg.setBackgroundColor(RLIBTextSize.LayoutBackColor());
   			
   		return(_mDlg);
     }
}
