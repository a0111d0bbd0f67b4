/*
 * A vertical panel for composing an article: a row of three equal-width buttons sits above a
 * scrolling, multi-line text field. Each button's view id is one of the MID constants, and one
 * shared click listener dispatches on that id. Clear empties the field, load lets the user pick a
 * text file and appends its contents, and analyse sends the whole text to the engine listener. The
 * text field is the only state the three actions share.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.RDlgMenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.example.android.apis.JMM;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBFile;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBDialog;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBTextSize;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordSeek;

class RDlgMenuArticle extends LinearLayout{
	private final Activity 	_mActivity;
	private final EditText	_mDlgEdit;
	private final RDlgEngineListen   _mListen;
	
	/**
	 * View ids given to the buttons through mNewButton, and the listener compares view.getId()
	 * against them, so the three values must stay distinct.
	 */
	class MID
	{
		static final int ID_FIND = 0;
		static final int ID_LOAD = 1;
		static final int ID_CLEAR = 2;		
	}
	
	//Button Action******************************************************************************
	private final OnClickListener	_mButtonListen = new OnClickListener()
	{
		public void onClick(View view)
		{
			// An id that matches none of the MID values falls through every branch, and nothing
			// happens.
			int	id = view.getId();
			
			if (MID.ID_FIND == id)
			{
				mRunFind();
			}
			else if (MID.ID_LOAD == id)
			{
				mRunLoad();
			}
			else if (MID.ID_CLEAR == id)
			{
				mRunClear();
			}
		}
	};
	
    public RDlgMenuArticle( Activity inActivity,RDlgEngineListen inListen)
    {
        super(inActivity);
		_mActivity = inActivity;
		_mListen   = inListen;
		
		setBackgroundColor(RLIBTextSize.LayoutBackColor());
        setOrientation(LinearLayout.VERTICAL);
		
		//Option********************************************************************************
    	LinearLayout	root = new LinearLayout(inActivity);
    			        root.setOrientation(LinearLayout.VERTICAL);
		LayoutParams    lp   = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        			        LayoutParams.WRAP_CONTENT);
        LayoutParams    wlp  = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        			        LayoutParams.WRAP_CONTENT);
        LinearLayout 	tools = new LinearLayout(inActivity);
        				root.setOrientation(LinearLayout.VERTICAL);
        
        // Each button has weight 1 out of the weight sum of 3 set below, so the three split the
        // row equally; on a 900-px row, each gets about 300 px.
        wlp.weight = 1;
        tools.addView(mNewButton(MID.ID_CLEAR,"清空"),wlp);
        tools.addView(mNewButton(MID.ID_LOAD,"載入"),wlp);
        tools.addView(mNewButton(MID.ID_FIND,"分析"),wlp);
        tools.setWeightSum(3);
        addView(tools);
        
		// A 4-px dark gray rule separates the button row from the text area.
		RLIBDialog.AddLineViewH(this,4).setBackgroundColor(Color.DKGRAY);
		
		//Option********************************************************************************
    	ScrollView	scroll = new ScrollView(_mActivity);
	        _mDlgEdit = new EditText(_mActivity);
	        root.addView(_mDlgEdit);
	        _mDlgEdit.setTextSize(RLIBTextSize.FontB());
	        _mDlgEdit.setSingleLine(false);
	        _mDlgEdit.setHint("請在此輸入文章輸入內容");
			// The 200-high blank view below the field lets the end of a long text scroll up above
			// the bottom edge.
			RLIBDialog.AddLineViewH(root,200);//Add Scroll ForceDown
		scroll.addView(root,lp);
		addView(scroll,lp);
	}
    
    private View mNewButton(int inId,String inText)
    {
    	Button  bn;
        
        bn = RLIBDialog.NewButton(_mActivity, inId, inText,_mButtonListen);
		return(bn);
    }
    
	private void mRunFind()
	{
		String  text = _mDlgEdit.getText().toString();
		
		// Empty input only shows a message box and never reaches the engine listener.
		if (JMM.strIsEmpty(text))
		{
			JMM.MessageBox(_mActivity,AlertDialog.THEME_HOLO_LIGHT,"未輸入文字");
			return;
		}
		// The whole text is sent as a complex sentence; the find tab uses the other modes.
		_mListen.RDlgEngineListen_OnFind(text,RDBWordSeek.GETWORD_MODE_SENTENCE_EX);
	}
	 
	private void mRunLoad()
	{
		// The names are fetched through the engine's activity, not _mActivity, and the array is
		// final so the item handler below can index the same array the dialog shows.
		final String[] items = RDBFile.GetTextFileNames(_mListen.RDlgEngineListen_GetActivity());
		
		if (items.length <= 0)
		{
			JMM.MessageBox(_mActivity,AlertDialog.THEME_HOLO_LIGHT,RDBFile.NoTextFilesError());
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity,AlertDialog.THEME_HOLO_LIGHT);
		
		builder.setTitle("請選擇檔案");
		builder.setItems(items, new DialogInterface.OnClickListener(){
        	public void onClick(DialogInterface dialog, int which)
        	{
        		// which is the position of the tapped row, so it indexes the same items array
        		// passed to setItems.
        		mRunLoad(items[which]);
        	}
		});
		builder.create().show();
	}
	private void mRunLoad(String inFileName)
	{
		String  str = RDBFile.LoadSDTextFile(inFileName);
		
		// An empty or failed load leaves the field unchanged and shows the file name with the
		// error.
		if (JMM.strIsEmpty(str))
		{
			JMM.MessageBox(_mActivity,AlertDialog.THEME_HOLO_LIGHT,inFileName,"載入失敗");
			return;
		}
		String	all = _mDlgEdit.getText().toString();
		
		// A CRLF separator is added only when the field already holds text: "A" plus a file with
		// "B" gives "A\r\nB", while an empty field just gets "B".
		if (!JMM.strIsEmpty(all))
		{
			all += "\r\n";
		}
		all += str;
		_mDlgEdit.setText(all);
		// Moving the cursor to the end keeps the newly appended text in view.
		_mDlgEdit.setSelection(all.length());
	}
	
	private void mRunClear()
	{
		_mDlgEdit.setText("");
	}
}
