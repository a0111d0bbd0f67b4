/*
 * Looks up the words in one text and shows the results in dialogs over the given activity.
 * Construction sets up the helper libraries, then polls on the main looper until the word base
 * reports open, showing load progress, and then starts the search. Each search runs GetWord on a
 * JMMThread. The worker and the seek listener report back only by posting _mMSG messages, whose
 * handler updates the progress dialog, ends the thread and opens a result dialog. _mBuffer gains
 * one entry per result dialog and loses one per dismissal, and the activity finishes when it
 * empties, unless an RDlgBar is open, which finishes it on quit.
 */
package zennelio.android.ChineseLanguageAssistant.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMAndroidActivity;
import com.example.android.apis.JMMMessage;
import com.example.android.apis.JMMThread;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBFile;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWord;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordBuffer;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordSeek;
import zennelio.android.ChineseLanguageAssistant.Engine.RDlgMenu.RDlgViewWords;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBDialog;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBSpeak;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBTextSize;
import zennelio.android.ChineseLanguageAssistant.LIBOption.RLIBDlgOption;
import zennelio.android.ChineseLanguageAssistant.RDlgBar.RDlgBar;

/***********************************************************************
 单字搜寻视窗
************************************************************************
Language  Java
************************************************************************/

public
class RViewEngine
{

//***********************************************************************
//* MEMBER
//***********************************************************************

private final	Activity					_mActivity;		// 主体


//***********************************************************************
//* 参数
//***********************************************************************

private final	RDBWordSeek					_mWordSeek;		// 查字装置

/**
 * Searched once loading completes; its length picks the search mode in mLoadDBWordSeekOK.
 */
private final	String						_mFindText;		// 查字文字



//***********************************************************************
//* 介面元件
//***********************************************************************

private	ProgressDialog						_mDlgThreadBar	= null;	// Run BAR

/**
 * The current worker, or null when none runs; IsThreadRun reads it and mEndThread clears it.
 */
private	JMMThread							_mThread		= null;	// 查字

/**
 * Grows by one in mPopupWord and shrinks by one on each result dialog dismissal, so its size
 * counts the open result dialogs; mOnList hands its oldest entry to RDlgBar.
 */
private final List< RDBWordBuffer >			_mBuffer		= new ArrayList< RDBWordBuffer >();

/**
 * Non-null while a bar view is open; the dismiss listener then does not finish the activity.
 */
private	RDlgBar								_mDlgBar		= null;

/**
 * Holds only the most recently shown result dialog, which mOnList dismisses.
 */
private AlertDialog							_mDlgList		= null;	// Result



//***********************************************************************
//* 初始
//***********************************************************************

public
RViewEngine( Activity inActivity , RDBWordSeek inSeek , String inFindText )
{
_mActivity	= inActivity;
_mFindText	= inFindText;
_mWordSeek	= inSeek;

RLIBSpeak.Start( inActivity );
RLIBTextSize.Init( inActivity );
RLIBDlgOption.Init( inActivity );
RDBFile.Init( inActivity );

// Searches use the seek passed in, while the load poll checks the instance from
// RDBWordSeek.GetSeek().
mLoadDBWordSeek();

}

//***********************************************************************
//* 讯息
//***********************************************************************

private final JMMMessage _mMSG =
new JMMMessage
( new JMMMessage.JMMMessageListen()
	{
		public
		void JMMMessageListen_OnMsg( int inWhat , Object inObj , int inArg1 , int inArg2 )
		{
			// The worker thread and seek listener post here instead of touching dialogs
			// themselves, so all dialog work happens in this handler.
			switch( inWhat )
			{
				case MID.MSG_PROGRESSBAR:
					mMSGProgressbar( inObj , inArg1 , inArg2 );
					break;
				case MID.MSG_START:
					mMSGStart( inObj , inArg1 );
					break;
				case MID.MSG_END:
					mMSGEnd( (RDBWordBuffer) inObj );
					break;
				case MID.MSG_SHARE:
					// A null object is ignored, so mMSGShareEnd is not reached and the thread and
					// progress dialog stay up.
					if( inObj != null )
						mMSGShareEnd( inObj.toString() );
					break;
			}
		}
	}
) ;

private
class MID
{
private static final int	MSG_PROGRESSBAR	= -1;
private static final int	MSG_START		= +1;
private static final int	MSG_END			= +2;
private static final int	MSG_SHARE		= +20;
}

/**
 * Does nothing when no progress dialog is shown; a null message keeps the previous text, and
 * position 3 with max 10 shows 3 of 10.
 */
private
void mMSGProgressbar( Object inMsg , int inPos , int inMax )
{
ProgressDialog p = _mDlgThreadBar;
if( p != null )
	{
	if( inMsg != null )
		p.setMessage( inMsg.toString() );
	p.setMax( inMax );
	p.setProgress( inPos );
	}
}

/**
 * Returns whether a worker still runs; the load poll ignores this result.
 */
private
boolean mPostProgressbar( String inWord , int inPos , int inMax )
{
_mMSG.SendMessage( MID.MSG_PROGRESSBAR , inWord , inPos , inMax  );
return( IsThreadRun() );
}


//***********************************************************************
//*
//* Thread Bar
//*
//***********************************************************************

private
void mShowProgressbar()
{
// At most one progress dialog exists; a call while one is shown keeps it and its current progress.
if( _mDlgThreadBar == null )
	{
	ProgressDialog p = new ProgressDialog( _mActivity );
	_mDlgThreadBar = p;
	p.setTitle( "" );
	p.setMessage( "" );
	// Not cancelable, so the back key does not close it; the 中斷 button, which stops the thread, is
	// the way out.
	p.setCancelable( false );
	p.setProgressStyle( ProgressDialog.STYLE_HORIZONTAL );
	p.setProgress( 0 );
	// A max of 1 holds until the first progress message sets the real range.
	p.setMax( 1 );
	p.setButton( "中斷" , new DialogInterface.OnClickListener()
		{	public void onClick( DialogInterface dialog , int which )
			{ mStopThread(); }
		}
	) ;
	p.show();
	}
}

//***********************************************************************
//*
//* Thread
//*
//***********************************************************************

private
void mBeginThread( String inMessage , String inTitle , JMMThread.JMMThreadListen inListen )
{
// The progress dialog is shown, or reused, before the worker starts, so early progress messages
// have a target.
mShowProgressbar();

_mThread = new JMMThread( inListen );
_mThread.BeginThread();
}

private
void mStopThread()
{
// Once stopped, IsThreadRun turns false, and the seek listener's callbacks return that false.
JMMThread.Stop( _mThread );
}



public
boolean IsThreadRun()
{
// The local copy keeps the null check and the IsRun call on the same reference if _mThread is
// cleared meanwhile.
JMMThread t = _mThread;
return( t == null ? false : t.IsRun() );
}

private
void mEndThread()
{
// Clears both the worker and the progress dialog, so the next mShowProgressbar builds a fresh
// dialog.
JMMThread.EndThread( _mThread );
_mThread = null;

ProgressDialog p = _mDlgThreadBar;
if( p != null )
	p.dismiss();
_mDlgThreadBar = null;
}


//***********************************************************************
//*
//* LoadDBWordSeek
//*
//***********************************************************************

private
void mLoadDBWordSeek()
{


final RDBWordSeek seek = RDBWordSeek.GetSeek();

// 轮询直到字库载入完成
final Handler loop =
new Handler( Looper.getMainLooper() )
	{
	public void handleMessage( Message msg )
		{
		// While the base is not open, each pass posts load progress as loaded count of word count
		// and requeues; the first pass that sees it open stops requeueing and starts the search.
		if( seek.IsOpen() == true )
			mLoadDBWordSeekOK();
		else
			{
			mPostProgressbar( "loading..." , seek.GetLoadCount() , seek.GetWordCount() );
			removeMessages( 0 );				// 序列讯息
			// A delay of 0 makes the check run again on a later pass of the main loop instead of
			// blocking it.
			sendMessageDelayed( obtainMessage( 200 ) , 0 );
			}
		}
	};

// The progress dialog that the polling updates; mFind ends it once the base is open.
mShowProgressbar();
// The first poll is queued with no delay, after the progress dialog is up.
loop.sendMessageDelayed( loop.obtainMessage( 0 ) , 0 );

}

/**
 * A 19-character text takes GETWORD_MODE_SENTENCE; one of exactly 20 characters takes
 * GETWORD_MODE_SENTENCE_EX.
 */
private
void mLoadDBWordSeekOK()
{
// Texts under 20 characters search as a sentence and longer ones as a complex sentence.
if( _mFindText.length() < 20 )
	mFind( _mFindText , RDBWordSeek.GETWORD_MODE_SENTENCE );
else
	mFind( _mFindText , RDBWordSeek.GETWORD_MODE_SENTENCE_EX );
}

//***********************************************************************
//*
//* Seek
//*
//***********************************************************************

private
void mFind( String inText , int inMode )
{
mEndThread();	// 里面会 阻塞

// The search starts from the message handler, so a word view's find request goes through the same
// path as the first search.
_mMSG.SendMessage( MID.MSG_START , inText , inMode , 0 );

}

private
void mMSGStart( Object inObj , final int inMode )
{
// Ending again matters when two MSG_START messages are queued: the first handled starts a worker
// and this call ends it before the second starts, so only one worker runs.
mEndThread();	// 里面会 阻塞

// With a null text no worker starts, and the progress dialog stays closed.
if( inObj != null )
	{
	final String s = inObj.toString();

	JMMThread.JMMThreadListen l =
	new JMMThread.JMMThreadListen()
		{
		public
		boolean JMMThreadListen_OnRun( JMMThread inThread )
			{
			mThreadFind( s , inMode );
			return( false );
			}
		} ;

	mBeginThread( "" , "" , l );
	}
}

private
void mThreadFind( String inText , int inMode )
{
// Runs on the worker thread; GetWord reports progress through _mRDBWordSeekListen as it goes.
RDBWordBuffer buffer = _mWordSeek.GetWord( inText , inMode , _mRDBWordSeekListen );

// The buffer goes back through _mMSG, so the result dialog is built in the handler, not on the
// worker.
_mMSG.SendMessage( MID.MSG_END , buffer , 0 , 0 );

}

private
void mMSGEnd( RDBWordBuffer inBuffer )
{
mEndThread();	// 里面会 阻塞
// The result dialog opens only after the progress dialog has been dismissed.
mPopupWord( inBuffer );
}


//***********************************************************************
//*
//* SEEK闭包
//*
//***********************************************************************

private final RDBWordSeek.RDBWordSeekListen _mRDBWordSeekListen =
new RDBWordSeek.RDBWordSeekListen()
	{

	public
	boolean RDBWordSeekListen_OnOK( String inWord , int inPos , int inMax )
		{
		// Answers whether the worker still runs, so a stop from the 中斷 button reaches the seek as
		// false.
		return( mRDBWordSeekListenOnOk( inWord , inPos , inMax ) );
		}

	public
	boolean RDBWordSeekListen_OnErr( String inError )
		{
		// Errors answer false; the error text is not shown.
		return( false );
		}

	};



private
boolean mRDBWordSeekListenOnOk( String inWord , int inPos , int inMax )
{
_mMSG.SendMessage( MID.MSG_PROGRESSBAR , inWord , inPos , inMax );
return( IsThreadRun() );
}


//***********************************************************************
//*
//* PopupWord
//*
//***********************************************************************

private
class MTools extends LinearLayout
{

//***********************************************************************
//* MEMBER
//***********************************************************************

private final RDBWordBuffer		_mBuffer;


//***********************************************************************
//* 初始
//***********************************************************************

public
MTools( Context inContext , RDBWordBuffer inBuffer )
{
// Horizontal toolbar for one result buffer; each button acts on this dialog's own results.
super( inContext );
_mBuffer = inBuffer;


// With a weight sum of 3 and weight 1 on each of the three buttons, each button gets a third
// of the width.
LayoutParams lp = new LayoutParams( LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT ); 
this.setWeightSum( 3 );

this.setBackgroundColor( 0xff000000 );

lp.weight = 1;
// The click listener compares getId() against these same MID values, and all three buttons share
// one layout params object.
Button bn = RLIBDialog.NewButton( inContext , MID.SAVE , "文字存檔" , _mToolsClickListener );
this.addView( bn , lp );

bn = RLIBDialog.NewButton( inContext , MID.SHARE , "搜尋輸出" , _mToolsClickListener );
this.addView( bn , lp );

bn = RLIBDialog.NewButton( inContext , MID.LIST , "簡易模式" , _mToolsClickListener );
this.addView( bn , lp );

}

private
class MID
{
/**
 * This MID hides the outer one inside MTools, so these are button ids, not message codes.
 */
private static final int	SAVE	= 0;
private static final int	SHARE	= 1;
private static final int	LIST	= 2;
}

private final OnClickListener _mToolsClickListener =
new OnClickListener()
{
public
void onClick( View inView )
	{
	int mid = inView.getId();
	// An id matching none of the three values does nothing.
	if( MID.SAVE == mid )
		mOnSave( _mBuffer );
	else if( MID.SHARE == mid )
		mOnShare( _mBuffer );
	else if( MID.LIST == mid )
		mOnList( _mBuffer );
	}
};

}


private
void mPopupWord( RDBWordBuffer inBuffer )
{
// Added before the dialog shows, matching the removal in _mOnDismissListen.
_mBuffer.add( inBuffer );

LinearLayout
 main = new LinearLayout( _mActivity );
ScrollView
 scroll = new ScrollView( _mActivity );
LinearLayout
 root = new LinearLayout( _mActivity );

main.setOrientation( LinearLayout.VERTICAL );

// Toolbar on top, scrolling word list below.
main.addView( new MTools( _mActivity , inBuffer) , RLIBDialog.LayoutParamsMatchMatch() );
main.addView( scroll );
scroll.addView( root , RLIBDialog.LayoutParamsMatchMatch() );
root.setOrientation( LinearLayout.VERTICAL );

AlertDialog.Builder b = new AlertDialog.Builder( _mActivity );
// Five results give the title 搜尋結果：5個.
b.setTitle( "搜尋結果：" + inBuffer.GetCount() + "個" );
b.setView( main );
b.setNegativeButton( "結束" , null );

final AlertDialog d = b.create();
_mDlgList = d;
// Every dismissal, by 結束 or otherwise, runs _mOnDismissListen.
d.setOnDismissListener( _mOnDismissListen );
d.show();

// The handler uses the current thread's looper, so word views begin filling after the dialog is
// shown.
new Handler
	()
	.post
		( new Runnable()
			{
			public void run()
				{
				mPopupWordRun( root , inBuffer , 0 );
				}
			}
		);

}

// 逐筆延遲加入單字檢視
private
void mPopupWordRun( final LinearLayout inRootView , final RDBWordBuffer inBuffer , final int inIndex )
{
final int n = inBuffer.GetCount();
if( n <= 0 )
	return;
// Reaching the end of the buffer stops the chain of posts.
if( inIndex >= n )
	return;


Runnable r = new Runnable()
{
	public
	void run()
	{
		RDBWord srcWord	= inBuffer.GetAt( inIndex );
		// Builds a new RDBWord from the source word's id and data rather than handing the buffer's
		// own object to the view.
		RDBWord word	= new RDBWord( srcWord.WordId() , srcWord.GetSrcData() );

		// A word starts expanded only when it is the sole result.
		word.SetOpen( n == 1 );

		RDlgViewWords w = new RDlgViewWords( _mActivity , word , null , _mRDlgViewWordsListen );
		inRootView.addView( w );

		// The next word is scheduled only after this one is added; with 5 results the views appear
		// at about 200, 400, 600, 800 and 1000 ms.
		mPopupWordRun( inRootView , inBuffer , inIndex + 1 );
	}
};

// View.postDelayed runs the runnable on the UI thread, where adding views is allowed.
inRootView.postDelayed( r , 200 );
}

private
class MDlgSave extends ScrollView
{
//***********************************************************************
//* MEMBER
//***********************************************************************

private final RDBWordBuffer		_mBuffer;
private final EditText			_mDlgEdit;

public
MDlgSave( Context inContext , RDBWordBuffer inBuffer )
{
super( inContext );

_mBuffer	= inBuffer;

LinearLayout root = new LinearLayout( inContext );
this.addView( root );
String dbname	= inBuffer.Name();
// Keeps at most 15 characters: a 20-character name gives its first 15, and a shorter one stays
// whole.
String name	= dbname.substring( 0 , Math.min( 15 , dbname.length() ) );

TextView tt = RLIBDialog.NewTextView( inContext , "" , RLIBTextSize.FontC() , 0xFFFFFFFF );
tt.setSingleLine( false );
root.addView( tt );

Calendar calendar = Calendar.getInstance();
_mDlgEdit = new EditText( inContext );
_mDlgEdit.setTextSize( RLIBTextSize.FontC() );
_mDlgEdit.setSingleLine( true );
// FontB is applied last, so it is the size in effect.
_mDlgEdit.setTextSize( RLIBTextSize.FontB() );
// Calendar months count from 0, hence the + 1; %2d pads with a space, so month 3 shows as " 3".
String text =	String.format( "%4d-%2d-%2d %s" ,
				calendar.get( Calendar.YEAR ),
				calendar.get( Calendar.MONTH ) + 1,
				calendar.get( Calendar.DATE ),
				name
				);
_mDlgEdit.setText( text );
// The whole suggestion is selected, so typing replaces it.
_mDlgEdit.setSelection( 0 , text.length() );
root.addView( _mDlgEdit , RLIBDialog.LayoutParamsMatchWrap() );
}

public
void Save()
{
// ".txt" is appended to the entered name; a non-null return is treated as error text and shown.
String f = _mDlgEdit.getText().toString();

String e = RDBFile.SaveSDTextFile( f + ".txt" , _mBuffer.Name() );
if( e != null )
	JMM.MessageBox( getContext(), AlertDialog.THEME_HOLO_LIGHT , e );
}

}

private
void mOnSave( final RDBWordBuffer inBuffer )
{
final MDlgSave dlg = new MDlgSave( _mActivity , inBuffer );

AlertDialog.Builder b = new AlertDialog.Builder( _mActivity );
b.setTitle( "請輸入檔名" );
b.setView( dlg );
b.setNegativeButton( "取消" , null );
b.setPositiveButton
	( "存檔" ,
	new DialogInterface.OnClickListener()
		{ public void onClick( DialogInterface d , int id )
			{ dlg.Save(); } }
	);
// The save button calls Save on the edit view; cancel just closes.
final AlertDialog d =  b.create();
d.show();
}

private
void mOnShare( final RDBWordBuffer inBuffer )
{
// Building the share text runs on a worker, with the progress dialog showing each line.
JMMThread.JMMThreadListen l =
new JMMThread.JMMThreadListen()
	{
	public
	boolean JMMThreadListen_OnRun( JMMThread inThread )
		{
		mThreadShare( inBuffer );
		return( false );
		}
	};

mBeginThread( "" , "" , l  );
}


private
void mThreadShare( RDBWordBuffer inBuffer )
{
final RDBWordBuffer db	= inBuffer;

final String[] buf	= db.DBOutputArray();
final int n		= buf.length;

StringBuilder tmp = new StringBuilder();

tmp.append( "\r\n" );
// Header: mode, the buffer's name and a separator, followed by DBOutputArray lines, one per line.
tmp.append( "MODE:" + db.GetMode() + "\r\n" );		// 模式
tmp.append( "FIND:\r\n" );
tmp.append( db.Name() );
tmp.append( "\r\n" );
tmp.append( "\r\n" );
tmp.append( "------------------------------------------------------------------\r\n" );
tmp.append( "\r\n" );
tmp.append( "\r\n" );


for( int i=0 ; i < n ; i++ )
	{
	tmp.append( buf[ i ] + "\r\n" );

	// Progress goes out after each line with i from 0 to n - 1, so the last shown is n - 1 of n;
	// an empty array sends none.
	_mMSG.SendMessage( MID.MSG_PROGRESSBAR , "" , i  , n );
	}

tmp.append( "\r\n" );
tmp.append( "\r\n" );
tmp.append( "------------------------------------------------------------------\r\n" );
tmp.append( "\r\n" );
tmp.append( "\r\n" );


// The finished text returns through MSG_SHARE to mMSGShareEnd.
_mMSG.SendMessage( MID.MSG_SHARE , tmp.toString() , 0 , 0 );

}

private
void mMSGShareEnd( String inOutText )
{
mEndThread();	// 里面会 阻塞

// A plain-text ACTION_SEND lets the user pick an app to receive the output.
final Intent intent = new Intent( Intent.ACTION_SEND );
intent.setType( "text/plain" );
intent.putExtra( Intent.EXTRA_SUBJECT , "輸出" );
intent.putExtra( Intent.EXTRA_TEXT  , inOutText );

JMMAndroidActivity.StartActivity( _mActivity , intent);

}

private
void mOnList( RDBWordBuffer inBuffer )
{

if( _mBuffer.size() <= 0 )
	{
	// Reached only when no result buffers remain.
	JMM.MessageBox( _mActivity, "沒有單字" );
	}
else
	{
	// _mDlgBar is set before the dismiss below, so the dismiss listener sees a bar open and does
	// not finish the activity.
	_mDlgBar =
		new RDlgBar
			(	_mActivity,
				_mWordSeek,
				_mBuffer.get( 0 ) ,
				_mRDlgBarListen
				) ;

	if( _mDlgList != null )
		_mDlgList.dismiss();
	_mDlgList = null;
	}
}

private final DialogInterface.OnDismissListener _mOnDismissListen =
new DialogInterface.OnDismissListener()
	{
	public
	void onDismiss( DialogInterface dialog )
		{
		// 关闭时移除第一笔，全部关闭后结束
		if( _mBuffer.size() > 0 )
			_mBuffer.remove( 0 );
		// With two result dialogs open, closing one leaves 1 entry, and closing the other finishes
		// the activity unless a bar is open.
		if( _mDlgBar == null )
			if( _mBuffer.size() == 0 )
				_mActivity.finish();
		}
	};


private final RDlgViewWords.RDlgViewWordsListen _mRDlgViewWordsListen =
new RDlgViewWords.RDlgViewWordsListen()
	{
		public void RDlgViewWordsListen_OnShowMenu( boolean inShow ) {}
		// A word view's find request starts a new search, whose results open another dialog and
		// add to _mBuffer; the other callbacks are ignored.
		public void RDlgViewWordsListen_OnFind( String inText , int inMode )
			{ mFind( inText , inMode ); }
		public void RDlgViewWordsListen_OnFileUpdata() {}
		public void RDlgViewWordsListen_OnRemoveThis( RDBWord inRemoveWord ) {}
		public void RDlgViewWordsListen_OnSetSel( RDBWord inRemoveWord ) {}
		public void RDlgViewWordsListen_OnAddWordBuffer( RDBWord inBaseWord , RDBWordBuffer inBuffer ) {}
	};


private final RDlgBar.RDlgBarListen _mRDlgBarListen =
new RDlgBar.RDlgBarListen()
	{
	public
	void RDlgBarListen_OnQuit()
		{
		// Cleared before finishing the activity, which ends the lookup when the bar quits.
		_mDlgBar = null;

		_mActivity.finish();
		}
	};


}
