/*
 * Wraps a file list inside a layout loaded from XML and routes the list's events to the engine
 * listener. Selecting a file asks the engine to load it, and creating a file reports it as the
 * selected one. An upload event opens a dialog, and that dialog's OK handler may first remove the
 * file from the list, then runs the CSV upload step. The engine is told that files changed only
 * when that step reports success. SelDBFile and NewFile let outside code scroll to or add a file
 * in the same list.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.RDlgMenu;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.example.android.apis.JMMAndroidActivity;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBFile;
import zennelio.android.ChineseLanguageAssistant.F.R;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBTextSize;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordSeek;

class RDlgMenuFavorite extends FrameLayout{
	private final 	Activity  				_mActivity;
	private final	View 	  				_mDlg;
	private final	RDlgFileList			_mDlgList;
	private final   RDlgEngineListen		_mListen;
	
	private final  	RDlgFileList.RDlgFileListListen _mRDlgFileListListen=new RDlgFileList.RDlgFileListListen()
	{
		public void RDlgFileListListen_OnSel(RDBFile inFile)
		{
			// Selecting a file asks the engine to load it as phrases.
			_mListen.RDlgEngineListen_OnLoadFile(inFile,RDBWordSeek.GETWORD_MODE_PHRASES);
		}
		public void RDlgFileListListen_OnNewFile(RDBFile inFile)
		{
			// A newly created file is only reported to the engine as the selection, not loaded.
			_mListen.RDlgEngineListen_OnSelFile(inFile);
		}
		public void RDlgFileListListen_OnUpload(RDBFile inFile)
		{
			mOnFileUpload(inFile);
		}
		
	};
	/**
	 * Receives the result of the dialog opened by mOnFileUpload.
	 */
	private final  	RDlgFileList.RShowListDialogListen _mShowListDialogListen=new RDlgFileList.RShowListDialogListen()
	{
		public boolean  	RShowListDialogListen_OnOk(RDBFile inFile,int inMode)
		{
			// DLG_MODE_DELETE also removes the file from the list before the upload step. Every
			// other mode goes straight to the upload step.
			switch(inMode)
			{
			case RDlgFileList.DLG_MODE_DELETE:
				_mDlgList.RemoveAt(inFile);
				break;
			}
			//Upload
			if (RDBFile.SelUploadCSV(inFile))
			{
				_mListen.RDlgEngineListen_OnFileChanged();
			}
			// Returns true whether or not the upload step succeeded.
			return(true);
		}
	};
	
	//Engine Constructor**************************************************************************************
	public RDlgMenuFavorite(Activity inActivity,RDlgEngineListen inListen)
	{
		super(inActivity);
		_mActivity = inActivity;
		_mListen   = inListen;
		
		setBackgroundColor(RLIBTextSize.LayoutBackColor());
		_mDlg = JMMAndroidActivity.LoadXMLView(_mActivity,R.layout.rdlg_main_menu_03_favorite);
		_mDlg.setBackgroundColor(RLIBTextSize.LayoutBackColor());
				
		// The list is built before being placed in the layout's menu_favorite_list container, and
		// it must be assigned here because the dialog callback calls _mDlgList.RemoveAt.
		_mDlgList = new RDlgFileList(_mActivity,
										true,-1,
										_mRDlgFileListListen);
	    LinearLayout listRoot = (LinearLayout)_mDlg.findViewById(R.id.menu_favorite_list);
	    			 listRoot.addView(_mDlgList);
	    addView(_mDlg);
	}
	
	public void   SelDBFile(RDBFile inFile)
	{
		_mDlgList.ScrollTo(inFile);
	}
	private final void  	mOnFileUpload(RDBFile inFile)
	{
		// The outcome comes back asynchronously through _mShowListDialogListen, not as a return
		// value.
		RDlgFileList.Show(_mActivity,inFile,_mShowListDialogListen);
	}

	public void             NewFile(RDBFile inFile)
	{
		_mDlgList.NewFile(inFile);
	}
}
