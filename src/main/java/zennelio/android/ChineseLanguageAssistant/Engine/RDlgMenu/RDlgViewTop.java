/*
 * Builds a bar that sits above a word list. It has a layer strip naming the selected word buffer,
 * with a drop-down of every added buffer and a remove icon, followed by a row of tool icons. Added
 * buffers are held in _mBuffer. Sel stores the chosen buffer as this view's tag,
 * GetSelDBWordBuffer reads it back, and every tool action works on that buffer. When the selected
 * buffer is in sentence mode, a floating popup shows its text, and a tap on a link there asks the
 * owner to move the list to the word at that index. Selection and removal are only requested
 * through RDlgViewTopListen, and the owner is expected to call Sel or RemoveAt in reply.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.RDlgMenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWord;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordBuffer;
import zennelio.android.ChineseLanguageAssistant.F.R;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBDialog;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBDlgHtmlText;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBTextSize;

@SuppressLint("ViewConstructor")
public class RDlgViewTop extends LinearLayout {
	/**
	 * Owner callbacks; this view raises requests through them but does not change its own
	 * selection or buffer list in response.
	 */
	public static interface RDlgViewTopListen {
		void RDlgViewTopListen_OnSel(RDBWordBuffer inDBBuffer);
		void RDlgViewTopListen_OnShare(RDBWordBuffer inBuffer);
		void RDlgViewTopListen_OnList(RDBWordBuffer inBuffer);
		void RDlgViewTopListen_OnLayoutSwap();
		void RDlgViewTopListen_OnLayoutClear();
		void RDlgViewTopListen_OnRemoveItem(RDBWordBuffer inBuffer);
		void RDlgViewTopListen_OnGoWord(RDBWordBuffer inBuffer, RDBWord inWord);
		void RDlgViewTopListen_OnViewMoveTo(RDBWordBuffer inBuffer, RDBWord inWord);
	}

	private	final Activity _mActivity;
	private final RDlgViewTopListen _mListen;
	/**
	 * Added buffers in insertion order; the drop-down lists them, and its item ids are indexes
	 * into this list.
	 */
	private	final List<RDBWordBuffer>  _mBuffer =new ArrayList<RDBWordBuffer>();

	private final MLayerBar   _mDlgLayer;
	private final MTopText    _mDlgFindText;
	private final RLIBDlgHtmlText.RLIBDlgHtmlTextListen _mRLIBDlgHtmlTextListen=new RLIBDlgHtmlText.RLIBDlgHtmlTextListen() {
		@Override
		public void RLIBDlgHtmlTextListen_OnClickLink(int inIndex) {mHtmlClick(inIndex);}
	};

	/**
	 * The layer strip fills the width at weight 0, and the tool row takes weight 1 of the sum of
	 * 1. The text popup is built here but never added to this layout, because it lives in its own
	 * window.
	 */
	public RDlgViewTop(Activity inActivity,RDlgViewTopListen inListen) {
		super(inActivity);
		this.setBackgroundColor(RLIBTextSize.LayoutBackColor());
		_mActivity=inActivity;
		_mListen=inListen;

		LayoutParams rootlp=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		this.setGravity(Gravity.RIGHT);
		this.setWeightSum(1);

		{
			rootlp.weight=0;
			rootlp.width=LayoutParams.MATCH_PARENT;
			_mDlgLayer=new MLayerBar(_mActivity);
			this.addView(_mDlgLayer,rootlp);
		}
		{
			_mDlgFindText=new MTopText(_mActivity);
		}
		{
			rootlp.weight=1;
			rootlp.width=LayoutParams.WRAP_CONTENT;
			this.addView(new MTopButton(inActivity),rootlp);
		}
	}

	/**
	 * The link index is used as a word position in the selected buffer: link 5 moves the list to
	 * word 5 when db.Is(5) holds, and otherwise does nothing.
	 */
	private void mHtmlClick(int inIndex) {
        RDBWordBuffer db=GetSelDBWordBuffer();
        if (db!=null) {
			int x=inIndex;
			if (db.Is(x)) {
				RDBWord sel=db.GetAt(x);
				_mListen.RDlgViewTopListen_OnViewMoveTo(db, sel);
			}
		}
    }

	/**
	 * Adds the buffer and shows its name on the strip, but leaves the selection tag alone; only
	 * Sel changes that.
	 */
	public void AddWordBuffer(RDBWordBuffer inDBBuffer) {
		_mDlgLayer.SetText(inDBBuffer.Name());
		_mDlgLayer.setVisibility(VISIBLE);
		_mBuffer.add(inDBBuffer);
	}

	private void mButtonColor(View inView) {

	}

	/**
	 * Empties the list and hides the strip and the text popup, while the selected buffer stays in
	 * the tag.
	 */
	public void RemoveAll() {
		_mDlgLayer.setVisibility(GONE);
		_mBuffer.clear();
		_mDlgFindText.Hide();
	}

	/**
	 * Only asks the owner to remove the selected buffer; the entry leaves _mBuffer only through
	 * RemoveAt.
	 */
	private void mRemoveThis() {
		RDBWordBuffer buf=(RDBWordBuffer)getTag();
		if (buf!=null) _mListen.RDlgViewTopListen_OnRemoveItem(buf);
	}

	/**
	 * Opens the drop-down under the layer strip, with the selected buffer marked.
	 */
	private void mShowLayer() {
		RDBWordBuffer buf=(RDBWordBuffer)getTag();
		if (buf!=null) new MDlgTools(_mDlgLayer,buf);
	}

	/**
	 * Matches by reference and walks backward, so remove(i) never shifts an index not yet visited.
	 * Every matching entry is removed, and each match also hides the strip and the popup.
	 */
	public void RemoveAt(RDBWordBuffer inDBBuffer) {
		RDBWordBuffer			bn;
		for (int i=_mBuffer.size()-1;i>=0;--i) {
			bn=_mBuffer.get(i);
			if (bn==inDBBuffer) {
				_mDlgFindText.Hide();
				_mDlgLayer.setVisibility(GONE);
				_mBuffer.remove(i);
			}
		}
	}

	/**
	 * Indexes outside the list are ignored, so a stale drop-down id cannot reach the owner.
	 */
	private void mOnSel(int inIndex) {
		if (inIndex<0 || inIndex>=_mBuffer.size()) return;
		_mListen.RDlgViewTopListen_OnSel(_mBuffer.get(inIndex));
	}

	/**
	 * Order matters: the tag is set first, the strip then shows the name, and finally the popup is
	 * shown or hidden according to the buffer's mode.
	 */
	public void Sel(RDBWordBuffer inDBBuffer) {
		setTag(inDBBuffer);
		mTextUpdata(inDBBuffer);
		_mDlgFindText.SetDBWordBuffer(this,inDBBuffer,-1,RLIBTextSize.FontB());
	}

	/**
	 * A null buffer hides the strip instead of showing an empty name.
	 */
	private void mTextUpdata(RDBWordBuffer inDBBuffer) {
		if (inDBBuffer==null) {
			_mDlgLayer.setVisibility(GONE);
		} else {
			_mDlgLayer.SetText(inDBBuffer.Name());
			_mDlgLayer.setVisibility(VISIBLE);
		}
	}

	public RDBWordBuffer GetSelDBWordBuffer() {return (RDBWordBuffer)getTag();}

	/**
	 * A chip that shows a buffer name cut to four characters ("abcdef" becomes "[ abcd... ]").
	 * Tapping the name asks to select the buffer and tapping the icon asks to remove it; the
	 * buffer rides on each child's tag.
	 */
	private class MNameButton extends LinearLayout {
		private final OnClickListener _mButtonOnClickListener=new OnClickListener() {
			@Override
			public void onClick(View v) {
				_mListen.RDlgViewTopListen_OnSel((RDBWordBuffer)v.getTag());
			}
		};
		private final OnClickListener _mImageOnClickListener=new OnClickListener() {
			@Override
			public void onClick(View v) {
				_mListen.RDlgViewTopListen_OnRemoveItem((RDBWordBuffer)v.getTag());
			}
		};
		public  MNameButton(Activity inActivity,RDBWordBuffer inDBBuffer) {
			super(inActivity);
			{
				String name=inDBBuffer.Name();
				int    n   =name.length();
				if (n>4) name=name.substring(0,4)+"...";	
				TextView bn=new TextView(_mActivity);
				bn.setText("[ "+name+" ]");
				bn.setTag(inDBBuffer);
				bn.setTextColor(Color.WHITE);
				bn.setTextSize(RLIBTextSize.UISize());
				bn.setOnClickListener(_mButtonOnClickListener);
				bn.setSingleLine(true);
				addView(bn);
			}{
				ImageView iv=new ImageView(inActivity);
				iv.setImageResource(R.drawable.ic_highlight_remove_white_24dp);
				iv.setOnClickListener(_mImageOnClickListener);
				iv.setTag(inDBBuffer);
				addView(iv);
			}
			setTag(inDBBuffer);
		}
	}


	/**
	 * The floating text panel is built hidden and reused. Show with a view places it, Show with
	 * null or Hide only hides its content, and IsShow tracks which of these happened last.
	 */
	private class MTopText {
		private final LinearLayout  _mDlgRoot;//内容窗口
		private final TextView      _mDlgTitle;
		private final RLIBDlgHtmlText _mDlgText;
		private final PopupWindow   _mDlg;

		private boolean             _mIsShow=false;

		public MTopText(Context inContext) {
			_mDlgRoot=new LinearLayout(inContext);
			_mDlgRoot.setOrientation(LinearLayout.VERTICAL);
			// Padding sizes converted to pixels: 10 dp across and 4 dp up and down.
			final int w=(int)RLIBTextSize.DipToPixel(10);
			final int h=(int)RLIBTextSize.DipToPixel(4);

			LinearLayout.LayoutParams textlp=new LinearLayout.LayoutParams(RLIBDialog.LayoutParamsMatchWrap());
			{
				textlp.height=RLIBTextSize.ImgSize();
				_mDlgTitle=new TextView(inContext);
				_mDlgTitle.setPadding(w,h,w, 0);
				_mDlgTitle.setText("文章：點連結可移到列表");
				_mDlgTitle.setSingleLine(true);
				_mDlgTitle.setTextColor(Color.WHITE);
				_mDlgTitle.setTextSize(RLIBTextSize.FontB());
				_mDlgTitle.setBackgroundColor(0xff000060);
				_mDlgTitle.setOnTouchListener(_mTouchMoveListen);
				_mDlgRoot.addView(_mDlgTitle,textlp);
			}{
				LinearLayout.LayoutParams textlp1=new LinearLayout.LayoutParams(RLIBDialog.LayoutParamsMatchWrap());
				_mDlgText=new RLIBDlgHtmlText(inContext,_mRLIBDlgHtmlTextListen);
				_mDlgRoot.addView(_mDlgText,textlp1);
			}
			_mDlgRoot.setOrientation(LinearLayout.VERTICAL);
			_mDlgRoot.setPadding(h,h,h,h);
			_mDlgRoot.setBackgroundColor(0xffeb9900);

			// The popup is one image size narrower than the display and a third of the display
			// high.
			_mDlg=new PopupWindow(_mDlgRoot,RLIBTextSize.DisWidth()-RLIBTextSize.ImgSize(),RLIBTextSize.DisHeight()/3);
			_mDlg.setOutsideTouchable(false);
			_mDlg.setClippingEnabled(false);
			_mDlgRoot.setVisibility(GONE);
		}

		public void SetDBWordBuffer(View inView,RDBWordBuffer inDBBuffer,int inTextColor,float inFontSize) {
			// Only buffers in sentence-example mode get the panel; any other buffer hides it.
			if (!inDBBuffer.IsSentenceExMode()) {
				Show(null);
			} else {
				_mDlgText.SetDBWordBuffer(inDBBuffer,-1,RLIBTextSize.FontB());
				Show(inView);
			}
		}

		public boolean IsShow() {
			return _mIsShow;
		}

		/**
		 * Once the window is showing it is never dismissed here, so later calls only reveal the
		 * content again. The first placement puts its top half the display height down, centred
		 * across.
		 */
		public void Show(View inView) {
			if (inView!=null) {
				if (!_mDlg.isShowing())
					_mDlg.showAtLocation(inView,Gravity.TOP|Gravity.CENTER_HORIZONTAL,0,RLIBTextSize.DisHeight()/2);
				_mDlgRoot.setVisibility(VISIBLE);
				_mIsShow=true;
			} else {
				Hide();
			}
		}

		public void Hide() {
			_mDlgRoot.setVisibility(GONE);
			_mIsShow=false;
		}

		// Dragging the title bar moves the popup vertically
		private final OnTouchListener _mTouchMoveListen=new OnTouchListener() {
			int dx=0,dy=0;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					dx=(int)event.getX();
					dy=(int)event.getY();
					break;

				case MotionEvent.ACTION_MOVE:
					// The new top is the finger's raw screen y minus where the touch began inside
					// the title, so the title stays under the finger: a touch down at y 20 with
					// the finger at raw 500 puts the top at 480. x stays 0, and -1 keeps the size.
					int y=(int)event.getRawY()-dy;
					_mDlg.update(0,y,-1,-1);
					break;
				}
				// Every event is consumed, which keeps ACTION_MOVE events arriving after
				// ACTION_DOWN.
				return true;
			}
		};
	}


	private class MTopButton extends LinearLayout {
		/**
		 * The drawable ids also serve as view ids, so one click listener can switch on v.getId().
		 */
		private class MID {
			private static final int ID_LAYERS=	R.drawable.ic_layers_white_24dp;
			private static final int ID_SWAP  =	R.drawable.ic_swap_vert_white_24dp;
			private static final int ID_SAVE  =	R.drawable.ic_work_white_24dp;
			private static final int ID_SHARE =	R.drawable.ic_share_white_24dp;
			private static final int ID_LIST  =	R.drawable.ic_view_headline_white_24dp;
			private static final int ID_REMOVE=	R.drawable.ic_highlight_remove_white_24dp;
		}
		private final OnClickListener _mWordListOnClickListener=new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case MID.ID_LAYERS: _mListen.RDlgViewTopListen_OnLayoutClear();break;
					case MID.ID_SWAP:   _mListen.RDlgViewTopListen_OnLayoutSwap();break;
					case MID.ID_SAVE:   mSave();break;
					case MID.ID_SHARE:  mUPLoad();break;
					case MID.ID_LIST:   mShowWordList();break;
					case MID.ID_REMOVE: mRemoveThis();break;
				}
			}
		};

		public MTopButton(Activity inActivity) {
			super(inActivity);
				this.setGravity(Gravity.RIGHT);
				this.setBackgroundColor(Color.BLACK);
			setBackgroundResource(R.drawable.shape_rectangle_gray);
			setPadding(2,2,2,2);
			setGravity(Gravity.RIGHT);
			ViewGroup.LayoutParams lp=RLIBDialog.ImageLayoutParams();

			ImageView bn;
			bn=new ImageView(_mActivity);
			bn.setImageResource(MID.ID_LAYERS);
			bn.setId(MID.ID_LAYERS);
			bn.setOnClickListener(_mWordListOnClickListener);
			addView(bn,lp);
			bn=new ImageView(_mActivity);
			bn.setImageResource(MID.ID_SWAP);
			bn.setId(MID.ID_SWAP);
			bn.setOnClickListener(_mWordListOnClickListener);
			addView(bn,lp);
			bn=new ImageView(_mActivity);
			bn.setImageResource(MID.ID_SAVE);
			bn.setId(MID.ID_SAVE);
			bn.setOnClickListener(_mWordListOnClickListener);
			addView(bn,lp);
			bn=new ImageView(_mActivity);
			bn.setImageResource(MID.ID_SHARE);
			bn.setId(MID.ID_SHARE);
			bn.setOnClickListener(_mWordListOnClickListener);
			addView(bn,lp);
			bn=new ImageView(_mActivity);
			bn.setImageResource(MID.ID_LIST);
			bn.setId(MID.ID_LIST);
			bn.setOnClickListener(_mWordListOnClickListener);
			addView(bn,lp);
		}

		/**
		 * The list, share and save actions each do nothing when no buffer is selected.
		 */
		private void mShowWordList() {
			RDBWordBuffer db=GetSelDBWordBuffer();
			if (db!=null) _mListen.RDlgViewTopListen_OnList(db);
		}

		private void mUPLoad() {
			RDBWordBuffer db=GetSelDBWordBuffer();
			if (db!=null) _mListen.RDlgViewTopListen_OnShare(db);
		}

		private void mSave() {
			RDBWordBuffer db = GetSelDBWordBuffer();
			// Saving hands the selected buffer to RDlgFileList.AddShow.
			if (db!=null) RDlgFileList.AddShow(_mActivity,db);

		}
	}

	/**
	 * Drop-down listing every added buffer by name, with the buffer passed in marked by an arrow
	 * and a paler colour. Choosing an item selects it by index and closes the list, and the popup
	 * is as wide as its anchor view.
	 */
	private class MDlgTools {
		private PopupWindow _mDlg = null;
		public MDlgTools(View inShowView,RDBWordBuffer inBuffer) {
			mClose();
			LinearLayout root;
			TextView     tv;
			RDBWordBuffer bn;

			int n=_mBuffer.size();
			root = new LinearLayout(_mActivity);
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);

			root.setOrientation(LinearLayout.VERTICAL);
			root.setBackgroundResource(R.drawable.shape_rectangle_gray);
			root.setPadding(RLIBTextSize.ImgSize()/2,2,RLIBTextSize.ImgSize()/2,2);
			for (int i = 0; i < n; i++) {
				bn=_mBuffer.get(i);
				// The full-width space has the same width as the arrow, so unmarked names line up
				// with the marked one.
				String s=bn==inBuffer?"→":"　";
				tv=RLIBDialog.NewTextView(_mActivity,s+bn.Name(),RLIBTextSize.FontA(),0xffffff00);
				tv.setOnClickListener(_mItemOnClickListen);
				// The view id is the list index that mOnSel reads back: the third item has id 2.
				tv.setId(i);
				root.addView(tv,lp);
				if (bn==inBuffer) tv.setTextColor(0xffffffb0);
			}

			ScrollView scroll=new ScrollView(_mActivity);
			scroll.addView(root);
			scroll.setBackgroundColor(Color.BLACK);
			_mDlg=new PopupWindow(scroll,inShowView.getWidth(),LayoutParams.WRAP_CONTENT);
			_mDlg.setFocusable(true);
			_mDlg.setOutsideTouchable(false);
			// The transparent background drawable leaves the black ScrollView as the only visible
			// background.
			_mDlg.setBackgroundDrawable(new ColorDrawable(0x00000000));
			_mDlg.showAsDropDown(inShowView);
		}

		private final OnClickListener _mItemOnClickListen =new OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnSel(v.getId());
				mClose();
			}
		};

		private void mClose() {
			if (_mDlg!=null) _mDlg.dismiss();
			_mDlg=null;
		}
	}

	/**
	 * Name strip with drop-down and remove icons. A tap on the strip itself or on the drop-down
	 * icon opens the buffer list, and the remove icon asks the owner to remove the selected
	 * buffer.
	 */
	private class MLayerBar extends LinearLayout {
		private final TextView _mDlgText;
		private class MID {
			private static final int ID_OPEN=	R.drawable.ic_arrow_drop_down_white_24dp;
			private static final int ID_REMOVE=	R.drawable.ic_highlight_remove_white_24dp;
		}
		private final OnClickListener _mOnImageClickListen=new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any id other than ID_REMOVE, including the strip's own, opens the drop-down.
				if (v.getId()==MID.ID_REMOVE)
					mRemoveThis();
				else
					mShowLayer();
			}
		};
		private MLayerBar(Activity inActivity) {
			super(inActivity);
			this.setBackgroundResource(R.drawable.shape_rectangle_gray);
			this.setPadding(RLIBTextSize.ImgSize()/2,2,2,2);
			this.setWeightSum(1);
			this.setOnClickListener(_mOnImageClickListen);
			final LinearLayout.LayoutParams rootlp=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			{
				_mDlgText=RLIBDialog.NewTextView(inActivity,"",RLIBTextSize.FontB(),0xffffff00);
				_mDlgText.setMaxLines(1);
				_mDlgText.setSingleLine(true);
				rootlp.weight=0;
				rootlp.width=LayoutParams.MATCH_PARENT;
				this.addView(_mDlgText,rootlp);
			}{
				// rootlp is reused after the text has been added: the icon group gets wrap width,
				// one image size of height and weight 1.
				int size=RLIBTextSize.ImgSize();
				rootlp.width=LayoutParams.WRAP_CONTENT;
				rootlp.height=size;
				rootlp.weight=1;
				LinearLayout tools=new LinearLayout(_mActivity);
				ViewGroup.LayoutParams imglp=RLIBDialog.ImageLayoutParams();
				tools.addView(RLIBDialog.NewImage(inActivity,MID.ID_OPEN,_mOnImageClickListen),imglp);
				tools.addView(RLIBDialog.NewImage(inActivity,MID.ID_REMOVE,_mOnImageClickListen),imglp);
				this.addView(tools,rootlp);
			}
		}

		/**
		 * Sets only the shown name; showing or hiding the strip is left to the caller.
		 */
		public void SetText(String inText) {
			_mDlgText.setText(inText);
		}
	}
}
