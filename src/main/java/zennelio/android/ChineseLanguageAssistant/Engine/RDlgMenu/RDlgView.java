/*
 * Hosts the dictionary result screen: a top strip, a thin blue divider and a scrolling list of
 * word buffers, all built from one XML layout. Lookups, array lookups and share exports are posted
 * as messages to _mMSG, and its listener runs the matching handler. Each handler ends any current
 * worker, then runs RDBWordSeek or the share builder on a JMMThread behind a progress dialog.
 * Workers report progress and results back through _mMSG, not through the views. _mSel tracks the
 * selected buffer shared by the top strip and the list, and removal, sorting and clearing actions
 * read it.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.RDlgMenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.android.apis.JMMAndroidActivity;
import com.example.android.apis.JMMMessage;
import com.example.android.apis.JMMThread;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWord;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordBuffer;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordSeek;
import zennelio.android.ChineseLanguageAssistant.F.R;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBTextSize;

public class RDlgView extends FrameLayout
{
	private final Activity _mActivity ;
	private final RDlgViewWordsBuffer _mDlgBuffer ;
	private final RDBWordSeek _mWordSeek ;
	/**
	 * Receives menu show/hide requests and the finished share text; the view never shows or hides
	 * the menu itself.
	 */
	private final RDlgEngineListen _mListen ;
	
	//界面
	private final RDlgViewTop _mDlgTop ;
	private final RelativeLayout _mDlg ;
	
	/**
	 * The single current worker; starting a new one always goes through mEndThread first, so at
	 * most one runs from this view.
	 */
	private JMMThread _mThread = null ;
	
	/**
	 * Selected buffer, set by SelDBBuffer or RemoveAt; Backspace removes it in preference to the
	 * last buffer, and null disables the sort menu.
	 */
	private RDBWordBuffer _mSel = null ;
	/**
	 * Paired with _mThread: created in mBeginThread and dismissed and cleared in mEndThread.
	 */
	private ProgressDialog _mDlgThreadBar = null;	

	public RDlgView(Activity inActivity,
			final RDBWordSeek inWordSeek ,
			final RDlgEngineListen inListen )
	{
		super(inActivity);
		_mActivity = inActivity ;
		
		_mListen = inListen ;
        _mWordSeek = inWordSeek ;
		
		final DisplayMetrics dm = new DisplayMetrics();
		_mActivity.getWindowManager() .getDefaultDisplay() .getMetrics(dm);
	
		// The inflated layout is the only direct child of this FrameLayout and fills it; the top
		// strip, divider and list are stacked inside its main_view_root LinearLayout.
		_mDlg = (RelativeLayout)JMMAndroidActivity.LoadXMLView(_mActivity,R.layout.rdlg_main_view);
		_mDlg.setBackgroundColor(RLIBTextSize.LayoutBackColor());
		final LinearLayout root = (LinearLayout)_mDlg.findViewById(R.id.main_view_root);
		
		_mDlgTop = new RDlgViewTop(_mActivity,_mRDlgViewTopListen);
		root.addView(_mDlgTop,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));

	       // A 2-pixel-high blue rule inset by 10 pixels on each side separates the top strip from
	       // the word list.
	       final View v = new View(_mActivity);
	       v.setBackgroundColor(Color.BLUE);
	       final LayoutParams vlp = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,2);
	       vlp.setMargins(10,1,10,1);
	       root.addView(v,vlp);
			
		_mDlgBuffer = new RDlgViewWordsBuffer(_mActivity,_mRDlgViewWordsBufferListen);
		root.addView(_mDlgBuffer);
		_mDlgBuffer.setBackgroundColor(RLIBTextSize.LayoutBackColor());

		final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT );
		this.addView(_mDlg,lp);
		
	}
	
	
	/**
	 * Reports false when no worker exists, so progress callbacks arriving after mEndThread read as
	 * not running.
	 */
	public boolean IsThreadRun(){ return (_mThread!=null)?_mThread.IsRun():false ; }
	
	/**
	 * Ends the worker and closes its progress dialog, clearing both references so a later start
	 * begins fresh.
	 */
	private void mEndThread()
	{
		JMMThread.EndThread(_mThread);
		_mThread = null ;
		
		if( _mDlgThreadBar != null )  { _mDlgThreadBar.dismiss(); }
		_mDlgThreadBar = null ;
	}
	
	
    /**
     * Only signals the worker through JMMThread.Stop; the references stay set until the result
     * message reaches mEndThread.
     */
    private void mStopThread()
    { 
    	JMMThread.Stop(_mThread);
    }
	    
    /**
     * The dialog is shown before the thread starts, so _mDlgThreadBar already exists when the
     * first progress message is handled.
     */
    private void mBeginThread(final String inMessage,final String inTitle,final JMMThread.JMMThreadListen inListen )
    { 
		_mDlgThreadBar = new ProgressDialog(_mActivity);  
        final ProgressDialog bar = _mDlgThreadBar ;
		bar.setTitle(inTitle);  
        bar.setMessage (inMessage);  
        bar.setCancelable(false);  
        bar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  
        // Progress starts at 0 of 1 and is rescaled by each MSG_PROGRESSBAR message.
        bar.setProgress(0);  
        bar.setMax(1);  
        bar.setButton("中斷", new DialogInterface.OnClickListener()
        {
			public void onClick(DialogInterface inDlg, int inID )
			{
				mStopThread();
			}
        });
        bar.show();  

        // The listener's OnRun does the whole job and returns false.
        _mThread = new JMMThread(inListen);
        _mThread.BeginThread();
    }
        
    /**
     * Updates the dialog only while it exists; a progress message handled after mEndThread is
     * ignored. For example, a share of 10 lines at index 3 shows 3 of 10.
     */
    private void mMSGProgressbar(final Object inMsg ,final int inPos,final int  inMax )
    {
    	if( _mDlgThreadBar != null )
    	{
	        // Share progress passes an empty string, which is not null, so the text becomes just
	        // "Find...".
	        if( inMsg != null )
	        { _mDlgThreadBar.setMessage("Find..."+inMsg.toString() ); }
	        _mDlgThreadBar.setMax(inMax);  
	        _mDlgThreadBar.setProgress(inPos);
    	}
    }

    /**
     * Uses sentence mode as the default lookup mode.
     */
    public void Find(String inText)
    { this.Find(inText,RDBWordSeek.GETWORD_MODE_SENTENCE);}
    
    /**
     * Posts instead of searching directly, so the lookup and its cache check run in the message
     * handler.
     */
    public void Find(String inText,int inMode)
    {
    	_mMSG.SendMessage(MID.MSG_START, inText, inMode, 0);
    }
        
	/**
	 * Reuses a buffer already in the list for the same text and mode by selecting it, with no
	 * thread or dialog; only a cache miss starts a seek.
	 */
	private void mMSGFind(String inText,int inMode)
	{ 
		mEndThread();
		
	    //判斷先前有沒有找！
		RDBWordBuffer buf = _mDlgBuffer.GetWordBuffer(inText, inMode);
		if( buf != null  )
		{ SelDBBuffer(buf);}
		else
		{
	        // The worker's result returns as MSG_END through mAddWordBuffer, where the views are
	        // updated and the thread is ended.
	        mBeginThread("Finding ... ","", new JMMThread.JMMThreadListen()
	        {
	            public boolean JMMThreadListen_OnRun(JMMThread inThread)
	            {
	            	mThreadFind(inText,inMode);
	            	return false; 
	            }
	        });
		}

		
	}

	/**
	 * Runs on the worker; the seek listener feeds progress back and receives IsThreadRun as its
	 * answer.
	 */
	private void mThreadFind(String inText,int inMode)
	{
		RDBWordBuffer buffer = _mWordSeek.GetWord(inText, inMode,_mRDBWordSeekListen);
	    mAddWordBuffer(buffer);
	}

	/**
	 * Central dispatch: each MID code maps to one handler, and inArg1 and inArg2 carry the mode or
	 * the progress position and maximum.
	 */
	private final JMMMessage _mMSG = new JMMMessage(new JMMMessage.JMMMessageListen()
    {
		public void JMMMessageListen_OnMsg(int inWhat, Object inObj, int inArg1, int inArg2)
		{
			switch(inWhat)
			{
			case MID.MSG_START:	mMSGFind(inObj.toString(), inArg1); break ;
			case MID.MSG_ADD:	mMSGFindAdd((RDBWord)inObj); break ;
			case MID.MSG_END:	mMSGFindEnd((RDBWordBuffer)inObj); break ;
			case MID.MSG_FIND_ARRAY:	mMSGFindArray((MFind)inObj,inArg1,inArg2); break ;
			case MID.MSG_PROGRESSBAR:	mMSGProgressbar(inObj,inArg1,inArg2); break ;
			case MID.MSG_SHARE_END :	mMSGShareEnd((String)inObj); break ;
			case MID.MSG_SHARE_START :	mMSGShareStart((RDBWordBuffer)inObj); break ;
			}
		}
    });
	
	/**
	 * Message codes for _mMSG; each value must stay distinct for the switch to route correctly.
	 */
	private class MID
	{
	    private static final int MSG_START = 1;
	    private static final int MSG_PROGRESSBAR = -1;
	    private static final int MSG_ADD = 2;
	    private static final int MSG_END = 5;
	    private static final int MSG_FIND_ARRAY = 11;
		private static final int MSG_SHARE_START = 20;
	    private static final int MSG_SHARE_END = 29;
	}
	
	
	
	/**
	 * With at least one word, the buffer is added to both views and selected, and the menu is
	 * hidden. With none, a dialog offers a web search for the name plus " 意思", and the menu is
	 * shown again only if the list is empty.
	 */
	private final void mMSGFindEnd(RDBWordBuffer inBuffer)
	{
		final int n = inBuffer.GetCount();
		if( n > 0 ) 
		{
			_mDlgTop.AddWordBuffer(inBuffer);
			_mDlgBuffer.AddDBBuffer(inBuffer);
			this.SelDBBuffer(inBuffer);
			_mListen.RDlgEngineListen_OnShowMenu(false);
		}
		else
		{
			final AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity,AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle( "找不到單字："+inBuffer.Name() );
			builder.setMessage("您可以按【網路尋索】開啟到網路找解譯");
			builder.setPositiveButton("確定",null);
			builder.setNegativeButton( "網路尋索", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface inDlg, int inID)
				{
					Intent searchIntent = new Intent(android.content.Intent.ACTION_WEB_SEARCH);  
					searchIntent.putExtra("query", inBuffer.Name() + " 意思" );    
					JMMAndroidActivity.StartActivity(_mActivity,searchIntent);			
				}
			});
			builder.create().show();
			if( _mDlgBuffer.GetCount() == 0 ) 
				{ _mListen.RDlgEngineListen_OnShowMenu(true); }
		}
		
        // Runs in both branches, so the progress dialog closes whether or not words were found.
        mEndThread();
        _mThread = null ;
        
        	
	}
    
    
	//添加詞庫 
	private void mAddWordBuffer(RDBWordBuffer inDBWordBuffer)
	{
		// A null result posts nothing, so no MSG_END message arrives to close the progress dialog.
		if( inDBWordBuffer==null) return ;
		_mMSG.SendMessage(MID.MSG_END,inDBWordBuffer,0,0);
	}
	
	private final void mMSGFindAdd(RDBWord inWord )
	{
	}
	
	
	//找陣列
	public void FindArray(final String inName,final String[] inWordName,final int inMode)
	{
		// The words are packed into an MFind so the handler receives name, words and mode as one
		// message object.
		final MFind obj = new MFind(inName,inWordName,inMode);
    	_mMSG.SendMessage(MID.MSG_FIND_ARRAY,obj,0,0);
	}
	
	/**
	 * Immutable request for an array lookup; _mName labels the result buffer, not the search text.
	 */
	private class MFind
	{
		public final String _mName ;
		public final String[] _mWordName ;
		public final int _mMode ;
		public MFind(final String inName,final String[] inWordName,final int inMode )
		{
			_mName = inName ;
			_mWordName = inWordName ;
			_mMode = inMode ;
		}
		
		/**
		 * Joins every word with a trailing space; {"你","好"} gives "你 好 " and an empty array gives
		 * "".
		 */
		public String GetFindText()
		{
			String ret = "" ;
			int n = _mWordName.length ;
			for(int i = 0 ; i < n ; i++ )
				{ ret = ret + _mWordName[i] + " "; }
			return ret ;
		}
	}
	
	/**
	 * Searches all words as one joined text, then renames the result to the request name before
	 * posting it as MSG_END.
	 */
	private final void mMSGFindArray(final MFind inData,int inArg1 , int inArg2)
	{
		mEndThread();
    	mBeginThread("Finding","",new JMMThread.JMMThreadListen()
        {
			public boolean JMMThreadListen_OnRun(JMMThread inThread)
			{
		    	RDBWordBuffer buffer = _mWordSeek.GetWord(inData.GetFindText(), inData._mMode ,_mRDBWordSeekListen);
		    	buffer.SetName(inData._mName);
		    	mAddWordBuffer(buffer);
				return false ;
			} 
		}) ;
	}
		
	    
	/**
	 * Each seek callback posts progress, and the callback answers with whether the worker still
	 * runs.
	 */
	private final boolean mRDBWordSeekListenOnOk(String inWord ,int inPos , int inMax)
	{
    	_mMSG.SendMessage(MID.MSG_PROGRESSBAR,inWord,inPos,inMax);
		return IsThreadRun();
	}
	
	/**
	 * Shared by single and array lookups; error callbacks always answer false.
	 */
	private final RDBWordSeek.RDBWordSeekListen _mRDBWordSeekListen = new RDBWordSeek.RDBWordSeekListen()
	{
		public boolean RDBWordSeekListen_OnOK(String inWord, int inPos,
				int inMax)
		{ return mRDBWordSeekListenOnOk(inWord,inPos,inMax); }
		public boolean RDBWordSeekListen_OnErr(String inError)
		{ return false; }
	};

	    
	/**
	 * Null buffers are ignored before any thread or dialog starts.
	 */
	public void ShareBuffer(RDBWordBuffer inDBBuffer)
	{
		if( inDBBuffer == null ) { return ; }
		_mMSG.SendMessage(MID.MSG_SHARE_START,inDBBuffer,0,0);        	
	}
	
	/**
	 * Ends any running lookup before the export starts, as each worker start does.
	 */
	private final void mMSGShareStart(final RDBWordBuffer inDBBuffer)
	{
		mEndThread();
		mBeginThread("Share ... ","",new JMMThread.JMMThreadListen()
				{
					public boolean JMMThreadListen_OnRun(JMMThread inThread)
					{
						mThreadShareStart(inThread,inDBBuffer);
						return false; 
					}
				});
	}
	      
	/**
	 * Builds a text report: a MODE and FIND header, a dashed rule, one line per DBOutputArray
	 * entry, then a closing rule, each line ending with CRLF.
	 */
	private final void mThreadShareStart(JMMThread inThread,final RDBWordBuffer inDBBuffer)
	{
        final String[] buf = inDBBuffer.DBOutputArray();
        final int n = buf.length ;
        final StringBuilder builder = new StringBuilder();
        
    	builder.append("\r\n");
    	builder.append("MODE:"+inDBBuffer.GetMode()+"\r\n");
    	builder.append("FIND:\r\n");
    	builder.append(inDBBuffer.Name());
    	builder.append("\r\n");
    	builder.append("\r\n");
    	builder.append("------------------------------------------------------------------\r\n");
    	builder.append("\r\n");
    	builder.append("\r\n");
    	
        // The loop also checks IsRun, so after a stop the report is sent with only the lines built
        // so far.
        for(int i = 0 ; i < n && inThread.IsRun()  ; i++ )
        { 
        	builder.append(buf[i]+"\r\n"); 
        	_mMSG.SendMessage(MID.MSG_PROGRESSBAR,"",i,n);
        }
        
    	builder.append("\r\n");
    	builder.append("\r\n");
    	builder.append("------------------------------------------------------------------\r\n");
    	builder.append("\r\n");
    	builder.append("\r\n");
    	
		// The finished text is delivered as MSG_SHARE_END, which hands it to the listener and
		// closes the dialog.
		_mMSG.SendMessage(MID.MSG_SHARE_END, builder.toString(),0,0);
	}
	
	private final void mMSGShareEnd(String inOutText)
	{
    	_mListen.RDlgEngineListen_OnShare(inOutText,"輸出");
    	mEndThread();
	}
	
	public void FileUpdata()
	{
		_mDlgBuffer.FileUpdata();
	}
	
	   //退後
	public boolean Backspace()
	{
	        // n is the last index; with one buffer or none it is below 1 and everything is reset,
	        // returning false.
	        final int n = _mDlgBuffer.GetCount() - 1;
	        if (n < 1) { mResetWord(); return false; }
	 
	        RDBWordBuffer buf = null;
	        // Removes the selected buffer if there is one, otherwise the last buffer in the list.
	        if (_mSel == null) { buf = _mDlgBuffer.GetAt(n); }
	        else { buf = _mSel; }
	 
	        _mDlgBuffer.RemoveAt(buf);
	        _mDlgTop.RemoveAt(buf);
	        
	        // Sel Buffer
	        if (n >= 1)
	        {
	        	RDBWordBuffer sel;
	        	// After a successful removal the count drops to n, so the test fails and index 0
	        	// is selected. For example, 3 buffers with index 1 selected gives n=2, the count
	        	// becomes 2, and the first buffer is selected.
	        	if( n < _mDlgBuffer.GetCount() ) 
	        	{ sel = _mDlgBuffer.GetAt(n); }
	        	else
	        	{ sel = _mDlgBuffer.GetAt(0); }
	        	SelDBBuffer(sel);
	        }
	 
	        return true;
	 
	 }
	 
	//移除
	public void RemoveAt(RDBWordBuffer inDBBuffer)
	{
		if( inDBBuffer == null ) { return ; }
		// Marks the target as selected so Backspace removes it rather than the last buffer, and a
		// lone buffer causes a full reset.
		_mSel = inDBBuffer ;
	    this.Backspace();
	}
	 
	    //重設
	private void mResetWord()
	{
	        // Clears the selection along with both views, and the menu is shown again because no
	        // results remain.
	        _mSel = null;

	    _mDlgBuffer.RemoveAll();
	        _mDlgTop.RemoveAll() ;
	        _mListen.RDlgEngineListen_OnShowMenu(true);
	 }
	    

	/**
	 * Keeps _mSel, the list and the top strip in step, and hides the menu.
	 */
	public void SelDBBuffer(RDBWordBuffer inDBWordBuffer)
	{
	    	_mSel = inDBWordBuffer;
	    	_mDlgBuffer.Sel(inDBWordBuffer);
	    	_mDlgTop.Sel(inDBWordBuffer);
	    	_mListen.RDlgEngineListen_OnShowMenu(false);
	        
	}


	public void ViewMoveTo(RDBWordBuffer inDBWordBuffer,RDBWord inSel)
	{
		
		_mDlgBuffer.MoveTo(inDBWordBuffer,inSel);
	}
	
	public void ShowDBWordBufferList(RDBWordBuffer inDBBuffer)
	{
		_mDlgBuffer.ShowDBWordBufferList(inDBBuffer);
	}
	
	/**
	 * Routes top-strip actions into this view; removal goes through RemoveAt so the selection
	 * rules of Backspace apply.
	 */
	private final RDlgViewTop.RDlgViewTopListen _mRDlgViewTopListen = new RDlgViewTop.RDlgViewTopListen()
	{
		
		public void RDlgViewTopListen_OnLayoutSwap()
		{mOnLayoutSwap(); }

		public void RDlgViewTopListen_OnShare(RDBWordBuffer inDBBuffer)
		{ ShareBuffer(inDBBuffer);}

		public void RDlgViewTopListen_OnList(RDBWordBuffer inDBWordBuffer)
		{ ShowDBWordBufferList(inDBWordBuffer); }

		public void RDlgViewTopListen_OnLayoutClear()
		{ mOnLayoutClear(); }

		public void RDlgViewTopListen_OnSel(RDBWordBuffer inDBBuffer)
		{ SelDBBuffer(inDBBuffer);}
		public void RDlgViewTopListen_OnGoWord(RDBWordBuffer inDBBuffer,RDBWord inDBWord)
		{ _mDlgBuffer.GoWord(inDBBuffer,inDBWord);}
		public void RDlgViewTopListen_OnRemoveItem(RDBWordBuffer inDBBuffer)
		{ RemoveAt(inDBBuffer); }
		public void RDlgViewTopListen_OnViewMoveTo(RDBWordBuffer inDBWordBuffer,RDBWord inSel)
		{ ViewMoveTo(inDBWordBuffer,inSel); }
	};
	
	
	/**
	 * Page moves from the list update only the top strip's highlight; _mSel is left unchanged.
	 */
	private final RDlgViewWordsBuffer.RDlgViewWordsBufferListen _mRDlgViewWordsBufferListen = new RDlgViewWordsBuffer.RDlgViewWordsBufferListen()
	{
		public void RDlgViewWordsBufferListen_OnFind(String inText,int inMode)
		{ Find(inText,inMode); }
		//窗口移動
		public void RDlgViewWordsBufferListen_OnPagesMove(RDBWordBuffer inDBBuffer)
		{ _mDlgTop.Sel(inDBBuffer); }
		public void RDlgViewWordsBufferListen_OnShowMenu(boolean isShow)
		{ _mListen.RDlgEngineListen_OnShowMenu(isShow); }
		public void RDlgViewWordsBufferListen_OnRemoveBuffer(RDBWordBuffer inDBBuffer)
		{ RemoveAt(inDBBuffer); }
	};
	
	
	/**
	 * Sorting applies to the selected buffer only; with no selection the menu is not shown.
	 */
	private void mOnLayoutSwap()
	{
	    if( _mSel == null )
	    { return ; }
	
	    final RDBWordBuffer sel = _mSel;
	    final String[] items = {
	       "字數(少→多)",
	       "字數(多→少)",
	       "筆畫(少→多)",
	       "筆畫(多→少)",
	       "注音(前→後)",
	       "注音(後→前)",
	    };
	
	    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),AlertDialog.THEME_HOLO_LIGHT);
	    builder.setItems(items, new DialogInterface.OnClickListener() 
	    { 
	    	public void onClick(DialogInterface inDlg, int item) 
	        {
	    		switch(item)
	    		{
	    		case 3:sel.SwapStrokeLess(); break ;
	    		// Items come in pairs: item/2 picks the key and even items pass true. Item 0 gives
	    		// Swap(0,true), item 1 Swap(0,false), item 4 Swap(2,true), item 5 Swap(2,false);
	    		// item 3 alone calls SwapStrokeLess.
	    		default:sel.Swap(item/2, item%2==0); break ;
	    		}
	    		// The list redraws the sorted buffer after each choice.
	    		_mDlgBuffer.Updata(sel);
	    	}
	    });
	    builder.create().show();
	    
	
	}


	private void mOnLayoutClear()
	{
	    final String[] items = {"全部收起","全部合併","移除全部","移除自己","移除其他"};
	    
	    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),AlertDialog.THEME_HOLO_LIGHT);
	    	builder.setItems(items, new DialogInterface.OnClickListener() 
	    {
	    	public void onClick(DialogInterface inDlg, int item) 
	    	{
	    		// Indices follow the items array order, so the array and these cases must change
	    		// together.
	    		switch(item)
	    		{
	    		case 0:mLayoutOption(); break ;
	    		case 1:mLayoutMerge(); break ;
	    		case 2:mLayoutRemoveAll(); break ;
	    		case 3:mLayoutRemoveSel(); break ;
	    		case 4:mLayoutRemoveSelOut(); break ;
	    		}
	    	}
	    });
	    builder.create().show();
	    
	}
	
	private void mLayoutOption()
	{
		// Nothing is collapsed when no buffer is selected.
		if( _mSel != null )
		{
			// Every buffer is collapsed and its view refreshed.
			for(int i = 0 ; i < _mDlgBuffer.GetCount() ; i++ )
				{ _mDlgBuffer.GetAt(i).SetWordOpen(false); _mDlgBuffer.Updata(_mDlgBuffer.GetAt(i)); }
		}
	}
	
	private void mLayoutMerge()
	{
		final int n = _mDlgBuffer.GetCount();
		// Merging needs at least two buffers. For example, A, B and C become A holding the words
		// of B and C.
		if( n > 1 )
		{
			final RDBWordBuffer allBuffer = _mDlgBuffer.GetAt(0);
			for(int i = 1 ; i < n ; i++ )
				{ allBuffer.AddWord(_mDlgBuffer.GetAt(i)); }
			
			_mDlgBuffer.RemoveAll();
			_mDlgTop.RemoveAll();
			// The merged first buffer is posted as MSG_END, so it is re-added to both views and
			// selected only if it has words.
			mAddWordBuffer(allBuffer);
			
		}
			
	}
	
	private void mLayoutRemoveAll()
	{ this.mResetWord(); }

	
	private void mLayoutRemoveSel()
	{ this.Backspace(); }
	

	private void mLayoutRemoveSelOut()
	{
	   // With one or more buffers, this walks from the last index down to 0 and removes all but
	   // _mSel. Going backwards keeps the indices not yet visited valid.
	   int i = _mDlgBuffer.GetCount() - 1 ;
	   if( i >= 0  )
	   {
	        while( i >= 0  )
	        {
	                RDBWordBuffer sel = _mDlgBuffer.GetAt(i);
	                if( sel != _mSel)
	                {
	                    _mDlgBuffer.RemoveAt(sel);
	                    _mDlgTop.RemoveAt(sel) ;
	                }
	                i--;
	        }
	    }
	    else
	    {
	            // With no buffer, the selection is cleared.
	            final RDBWordBuffer sel = _mDlgBuffer.GetAt(0);
	        _mDlgBuffer.RemoveAt(sel);
	        _mDlgTop.RemoveAt(sel);
	        _mSel = null ;
	    }
	
	    // A kept selection is reselected to refresh both views. If _mSel was null, no buffer
	    // matched it, so all were removed and the menu is shown.
	    if( _mSel == null )
	    { _mListen.RDlgEngineListen_OnShowMenu(true); }
	    else
	    { SelDBBuffer(_mSel); } 
	}
	

    
}
