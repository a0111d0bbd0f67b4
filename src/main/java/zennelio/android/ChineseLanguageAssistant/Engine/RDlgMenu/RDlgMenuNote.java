/*
 * Builds a scrolling page that lists the note files returned by RDBFile.GetNoteList and sends row
 * clicks back to the engine listener. Each row shows its file name with the extension stripped.
 * The list is filled by mInitList, which the constructor posts so that it runs on a later pass of
 * the UI thread. Each row's click listener picks one of three actions by the clicked view's id.
 * The edit image opens the note editor, the remove image confirms before deleting the note and its
 * row, and any other click asks the listener to look the name up. Edit and remove first resolve
 * the name to a word through mGetWord, while lookup passes the name straight on.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.RDlgMenu;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMStringArray;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBFile;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWord;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordBuffer;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordSeek;
import zennelio.android.ChineseLanguageAssistant.F.R;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBDialog;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBTextSize;
import zennelio.android.ChineseLanguageAssistant.LIBOption.RLIBDlgOptionWordNote;

//////////////////////////////////////////////////////////////////////////////////////////

class RDlgMenuNote extends LinearLayout{
    
    //class
    ///////////////////////////////////////////////////////////////////////

    class MID{
        static final int ID_FIND = 0;
        static final int ID_LOAD = 1;
        static final int ID_CLEAR = 2;
    }
    
    /**
     * One row of the list, holding the shown name and the file name it was built from. It tags
     * itself with the file name so mRemove can find it again through findViewWithTag.
     */
    private class MItem extends FrameLayout{
        
        //const
        ///////////////////////////////////////////////////////////////////
        private class MID{
            private static final int EDIT   = R.drawable.ic_create_white_24dp;
            private static final int REMOVE = R.drawable.ic_highlight_remove_white_24dp;
        }
        
        //function
        ///////////////////////////////////////////////////////////////////
        //create
        public MItem(Context inContext, String inFileName){
            super(inContext);
            // _mImageListen is declared further down, but as a field initializer it is already set
            // when the constructor body runs after super. The frame and both images therefore
            // share the same non-null listener.
            setOnClickListener(_mImageListen);
            setBackgroundColor(Color.BLACK);
            //
            String name = inFileName;
            // Cuts at the last dot, so "abc.txt" shows as "abc", and a name with no dot is kept
            // whole.
            int p = name.lastIndexOf(".");
            if(p >= 0){
                name = name.substring(0, p);
            }
            //name
            LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mainParams.weight = 0;
            mainParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            addView(RLIBDialog.NewTextView(getContext(), name, RLIBTextSize.FontA(), Color.YELLOW), mainParams);
            //tool
            ViewGroup.LayoutParams imageParams = RLIBDialog.ImageLayoutParams();
            LinearLayout tool = new LinearLayout(inContext);
            // The frame stacks the tool row over the name, and right gravity keeps the two images
            // at the row's right end.
            tool.setGravity(Gravity.RIGHT);
            tool.addView(RLIBDialog.NewImage(inContext, MID.EDIT,   _mImageListen), imageParams);
            tool.addView(RLIBDialog.NewImage(inContext, MID.REMOVE, _mImageListen), imageParams);
            mainParams.weight = 1;
            mainParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            addView(tool, mainParams);
            //tag
            _mWordName = name;
            _mFileName = inFileName;
            // mRemove finds this row by this tag, so it must match the inFileName value that
            // mRemove receives.
            setTag(inFileName);
        }
        //listen
        private final View.OnClickListener _mImageListen = new View.OnClickListener(){
            @Override
            public void onClick(View inView) {
                // The ids compared here are the drawable resource ids used to build the two
                // images. A click on the frame itself, or on any view with another id, falls
                // through to the lookup.
                int id = inView.getId();
                if(MID.REMOVE == id){
                    mRemove(_mWordName, _mFileName);
                }else if(MID.EDIT == id){
                    mEdit(_mWordName, _mFileName);
                }else{
                    mView(_mWordName, _mFileName);
                }
            }
        };
        //var
        ///////////////////////////////////////////////////////////////////
        private final String _mWordName;
        private final String _mFileName;
    }
    
    //variable
    ///////////////////////////////////////////////////////////////////////

    private final RDlgEngineListen _mListen;
    /**
     * Holds one MItem per note file, or the empty-state label when there are none. Its
     * LayoutTransition animates rows as they are added or removed, for example a row taken out by
     * mRemove.
     */
    private final LinearLayout     _mDlgDataRoot;
    
    //function
    ///////////////////////////////////////////////////////////////////////
    
    //contruct
    public RDlgMenuNote(Context inContext, RDlgEngineListen inListen) {
        super(inContext);
        //
        _mListen = inListen;
        //
        setBackgroundColor(RLIBTextSize.LayoutBackColor());
        //
        android.widget.LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        // Side margins of 10 apply to the scroll view added with these params, not to the title.
        mainParams.setMargins(10, 0, 10, 0);
        //
        setOrientation(VERTICAL);
        //title
        addView(RLIBDialog.NewTextView(inContext, "－自訂釋義列表", RLIBTextSize.FontC(), Color.WHITE));
        //dialog
        ScrollView dlgScroll = new ScrollView(inContext);
        addView(dlgScroll, mainParams);
        //data root
        _mDlgDataRoot = new LinearLayout(inContext);
        _mDlgDataRoot.setLayoutTransition(new LayoutTransition());
        _mDlgDataRoot.setOrientation(VERTICAL);
        dlgScroll.addView(_mDlgDataRoot);
        //start
        post(new Runnable() {
            @Override
            public void run() {
                mInitList();
            }
        });
    }
    
    //list
    private void mInitList(){
        //
        LinearLayout       dataRoot = _mDlgDataRoot;
        Context            context  = getContext();
        Activity           activity = _mListen.RDlgEngineListen_GetActivity();
        //
        dataRoot.removeAllViews();
        //files
        JMMStringArray fileList = RDBFile.GetNoteList(activity);
        int n = fileList.GetCount();
        for(int i=0; i<n; ++i){
            String f = fileList.GetAt(i);
            // Strips the extension, so a file "abc.txt" becomes the row name "abc".
            int p = f.lastIndexOf(".");
            if(p >= 0){
                f = f.substring(0, p);
            }
            dataRoot.addView(new MItem(context, f));
        }
        //empty message
        if(0 == n){
            String dir = RDBFile.GetNoteDir(activity);
            TextView lbl = RLIBDialog.NewTextView(context, 
                                           JMM.strIsEmpty(dir)?"沒有SD卡資料夾":"沒有任何自定釋義項目", 
                                           RLIBTextSize.FontA(), 
                                           Color.WHITE);
            lbl.setSingleLine(false);
            dataRoot.addView(lbl);
        }
        //bottom
        RLIBDialog.AddLineViewH(dataRoot, 400);
    }
    
    //find word
    private RDBWord mGetWord(String inWordName){
        // Takes the first phrase that matches the name. With no match it shows a message box and
        // returns null, and both callers check for null before acting.
        RDBWord     ret = null;
        RDBWordBuffer b = RDBWordSeek.GetSeek().GetPhrases(inWordName, null);
        if(b.GetCount() <= 0){
            JMM.MessageBox(getContext(), AlertDialog.THEME_HOLO_LIGHT, "找不到單字："+inWordName);
        }else{
            ret = b.GetAt(0);
        }
        return ret;
    }
    
    //click
    private void mEdit(String inWordName, String inFileName){
        RDBWord word = mGetWord(inWordName);
        if(word != null){
            RLIBDlgOptionWordNote.Show(_mListen.RDlgEngineListen_GetActivity(), word, null);
        }
    }
    
    private void mRemove(String inWordName, final String inFileName){
        RDBWord word = mGetWord(inWordName);
        if(word != null){
            // Runs only for the positive button: it deletes the word's note, then removes the row
            // by its file-name tag. The neutral button has no listener and only closes the dialog.
            DialogInterface.OnClickListener listen = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface inDialog, int inBtn) {
                    word.RemoveNote(_mListen.RDlgEngineListen_GetActivity());
                    // The tag search can come back empty if the row is already gone, so the null
                    // check keeps removeView from getting null.
                    View v = _mDlgDataRoot.findViewWithTag(inFileName);
                    if(v != null){
                        _mDlgDataRoot.removeView(v);
                    }
                }
            };
            AlertDialog.Builder dlg = new AlertDialog.Builder(getContext());
            dlg.setMessage(String.format("要移除【%s】的自訂釋義嗎？", inWordName));
            dlg.setTitle("移除確定？"); 
            dlg.setPositiveButton("確定", listen); 
            dlg.setNeutralButton("取消", null); 
            dlg.create().show();
        }
    }
    
    private void mView(String inWordName, String inFileName){
        // Unlike edit and remove, viewing does not look the word up first. The listener gets the
        // name and phrase mode, and the file name goes unused.
        _mListen.RDlgEngineListen_OnFind(inWordName, RDBWordSeek.GETWORD_MODE_PHRASES);
    }
    
}

//////////////////////////////////////////////////////////////////////////////////////////
