/*
 * Builds a scrollable list of word files, with the default file first and then every file from
 * RDBFile.List, plus two buttons that create new files. It also offers static dialogs that pick a
 * file and add, copy, clear or delete its contents. A tap on a row goes through one shared click
 * listener to the RDlgFileListListen. RListDialog hosts the list inside an AlertDialog and turns
 * those callbacks into the action chosen by its mode. Show opens a menu for one file, and the
 * tapped item index is passed on as the DLG_MODE value to RListDialog, ShowClear or ShowDelete;
 * results reach the caller through RShowListDialogListen_OnOk.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.RDlgMenu;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMStringArray;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBFile;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWord;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordBuffer;
import zennelio.android.ChineseLanguageAssistant.F.R;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBDialog;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBDlgLRLayout;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBTextSize;

public class RDlgFileList extends ScrollView {
	/**
	 * DLG_MODE_ADD through DLG_MODE_DELETE equal the item positions 0 to 3 built by Show, so a
	 * tapped index is used directly as a mode; DLG_MODE_SEL is set only by ShowSelect.
	 */
	public static final int DLG_MODE_ADD = 0;
	public static final int DLG_MODE_COPY = 1;
	public static final int DLG_MODE_CLEAR = 2;
	public static final int DLG_MODE_DELETE = 3;
	public static final int DLG_MODE_SEL= -1;
	private final RDlgFileListListen _mListen;
	private final Activity _mActivity;
	/**
	 * When true, each row gets an upload icon whose tap reports RDlgFileListListen_OnUpload
	 * instead of a selection.
	 */
	private final boolean _mIsTools;
	private final int _mMode;
	/**
	 * _mDlgMain holds the new-file buttons, the default-file row and _mDlgList. Only _mDlgList
	 * holds the listed files, so RemoveAt and NewFile work on it, and the default row is out of
	 * RemoveAt's reach.
	 */
	private final LinearLayout _mDlgMain, _mDlgList;
	public interface RDlgFileListListen{
		void RDlgFileListListen_OnSel(RDBFile inFile);
		void RDlgFileListListen_OnNewFile(RDBFile inFile);
		void RDlgFileListListen_OnUpload(RDBFile inFile);
	}
	
	public RDlgFileList(final Activity inActivity, final boolean inIsTools, final int inMode, final RDlgFileListListen inListen){
		super(inActivity);
		_mActivity = inActivity;
		_mListen = inListen;
		_mIsTools = inIsTools;
		_mMode = inMode;
		
		_mDlgMain = new LinearLayout(_mActivity);
		_mDlgMain.setOrientation(LinearLayout.VERTICAL);
		_mDlgList = new LinearLayout(_mActivity);
		_mDlgList.setOrientation(LinearLayout.VERTICAL);
		// The LayoutTransition animates rows that NewFile adds and RemoveAt removes.
		_mDlgList.setLayoutTransition(new LayoutTransition());
		
		_mDlgMain.addView(new MNewFileButton(_mActivity), RLIBDialog.LayoutParamsMatchWrap());
		// The default file's row is added outside _mDlgList, above the listed files.
		_mDlgMain.addView(new MData(_mActivity, RDBFile.Default(), _mIsTools));
		RDBFile[] buf = RDBFile.List(inActivity);
		final int n = buf.length;
		for(int i=0; i<n; i++){
			_mDlgList.addView(new MData(_mActivity, buf[i], _mIsTools));
		}
		_mDlgMain.addView(_mDlgList);
		
		RLIBDialog.AddLineViewH(_mDlgMain, 200);
		
		addView(_mDlgMain, RLIBDialog.LayoutParamsMatchMatch());
	}
	
	/**
	 * Rows are found by their tag, which is the RDBFile given to MData, and findViewWithTag
	 * compares tags with equals. When no row matches, nothing changes.
	 */
	public void RemoveAt(RDBFile inFile){
		View v = _mDlgList.findViewWithTag(inFile);
		if(v!=null){
			_mDlgList.removeView(v);
		}
	}
	
	/**
	 * One file row, with the name on the left and an optional upload icon on the right. The row,
	 * its text and the icon all carry the RDBFile as their tag, so the shared listener can recover
	 * the file from whichever view was tapped.
	 */
	private class MData extends RLIBDlgLRLayout{
		private final static int ID_UPLOAD = 1;
		private final OnClickListener _mOnClickListener = new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Taps are ignored when there is no listener or the tapped view has no tag. The
				// icon is told apart from the row only by its id ID_UPLOAD.
				if(_mListen==null || v.getTag()==null){
					return;
				}
				RDBFile obj = (RDBFile)v.getTag();
				if(obj==null){
					return;
				}
				if(MData.ID_UPLOAD==v.getId()){
					_mListen.RDlgFileListListen_OnUpload(obj);
				}else{
					_mListen.RDlgFileListListen_OnSel(obj);
				}
			}			
		};
		public MData(Activity inActivity, RDBFile inFile, boolean inIsTools) {
			super(inActivity);
			this.setTag(inFile);
			TextView tv = new TextView(inActivity);
			RLIBTextSize.InitTextViewA(tv, inFile.Name());
			_mDlgLeft.addView(tv);
			tv.setTag(inFile);
			if(inIsTools){
				ViewGroup.LayoutParams ilp = RLIBDialog.ImageLayoutParams();
				ImageView iv = new ImageView(inActivity);
				iv.setImageResource(R.drawable.ic_file_upload_white_24dp);
				iv.setId(ID_UPLOAD);
				iv.setTag(inFile);
				iv.setOnClickListener(_mOnClickListener);
				_mDlgRight.addView(iv, ilp);
			}
			this.setOnClickListener(_mOnClickListener);
		}
	}
	
	/**
	 * Two buttons that create a file. Each button's tag, "L" or "S", is passed unchanged as the
	 * mode string to NewFile and from there to RDBFile.NewFile.
	 */
	private class MNewFileButton extends LinearLayout{
		private final View.OnClickListener _mNewButtonOnClickListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				mNewButtonOnClickListener(v.getTag().toString());
			}
		};
		public MNewFileButton(Activity inActivity) {
			super(inActivity);
			this.setOrientation(LinearLayout.VERTICAL);
			Button bn;
			bn = new Button(_mActivity);
			bn.setTextColor(Color.YELLOW);
			bn.setTextSize(RLIBTextSize.FontB());
			bn.setOnClickListener(_mNewButtonOnClickListener);
			bn.setTag("L");
			bn.setText("新增本機資料夾");
			this.addView(bn);
			bn = new Button(_mActivity);
			bn.setTextColor(Color.YELLOW);
			bn.setTextSize(RLIBTextSize.FontB());
			bn.setOnClickListener(_mNewButtonOnClickListener);
			bn.setTag("S");
			bn.setText("新增SD卡資料夾");
			this.addView(bn);
		}
		/**
		 * Asks for a name in a single-line field. Only the positive button calls NewFile, with the
		 * text as typed, so all checks on the name happen in NewFile.
		 */
		private void mNewButtonOnClickListener(final String inMode){
			Builder builder;
			builder = new Builder(_mActivity, AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle("請輸入資料夾名稱");
			LinearLayout root = new LinearLayout(_mActivity);
			root.setOrientation(LinearLayout.VERTICAL);
			final EditText edit = RLIBDialog.NewEditText(_mActivity, "", RLIBTextSize.FontA());
			root.addView(edit, RLIBDialog.LayoutParamsMatchWrap());
			edit.setBackgroundResource(android.R.drawable.editbox_dropdown_light_frame);
			edit.setTextColor(Color.DKGRAY);
			edit.setSingleLine(true);
			builder.setNegativeButton("取消", null);
			builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					NewFile(edit.getText().toString(), inMode);
				}
			});
			builder.setView(root);
			builder.show();
		}
	}
	@SuppressWarnings("unused")
	public void NewFile(RDBFile inFile){
	}
	/**
	 * Creates the file and appends its row. The checks run in order: empty name, then
	 * RDBFile.NewFile, which returns null when the name exists, then the character check, then
	 * Reset. Any failure shows a toast and returns without adding a row.
	 */
	public void NewFile(String inText, String inMode) {
		final String name = inText;
		if(JMM.strIsEmpty(inText)){
			JMM.Toast(_mActivity, "未輸入名稱");
			return;
		}
		final RDBFile newFile = RDBFile.NewFile(_mActivity, name, inMode);
		if(newFile==null){
			JMM.Toast(_mActivity, "這個檔案已存在："+name);
			return;
		}
		// The class lists ASCII and full-width punctuation, and one match anywhere rejects the
		// name; for example, "a/b" is refused.
		final Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
		final Matcher m = p.matcher(name);
		if(m.find()){
			JMM.Toast(_mActivity, "檔名有特殊字元："+name);
			return;
		}
		// Reset must succeed before the row is added and the listener is told.
		if(!newFile.Reset()){
			JMM.Toast(_mActivity, "無法建立這個檔案："+name);
			return;
		}
		final View v = new MData(_mActivity, newFile, _mIsTools);
		_mDlgList.addView(v);
		RLIBDialog.ScrollTo(this, v);
		// The listener is called here with no null check, so the list needs a non-null listener
		// whenever files can be created.
		_mListen.RDlgFileListListen_OnNewFile(newFile);
	}
	public void ScrollTo(RDBFile inFile){
		_mDlgList.findViewWithTag(inFile);
	}
	
	/**
	 * Adds each non-null source to inDBFile, in the order word buffer, single word, CSV, and
	 * returns the sum of the counts RDBFile.Add reports. When all three sources are null, it
	 * returns 0 without touching the file.
	 */
	public static int AddTo(final RDBFile inDBFile, final JMMStringArray inCSV, final RDBWordBuffer inDBWordBuffer, final RDBWord inDBWord){
		int count = 0;
		if(inDBWordBuffer!=null){
			count += inDBFile.Add(inDBWordBuffer.GetWordName());
		}
		if(inDBWord!=null){
			count += inDBFile.Add(inDBWord.DBWordName());
		}
		if(inCSV!=null){
			count += inDBFile.Add(inCSV.ToArray());
		}
		return count;
	}
	/**
	 * Loads the file's list, appends the sources, saves the whole list and returns how much it
	 * grew. The CSV goes in through Add, while the buffer and the word go through AddCheck. For
	 * example, 10 entries before and 13 after returns 3.
	 */
	public static int CopyTo(final RDBFile inDBFile, final JMMStringArray inCSV, final RDBWordBuffer inDBWordBuffer, final RDBWord inDBWord){
		final JMMStringArray csv = inDBFile.Load();
		final int count = csv.GetCount();
		if(inCSV!=null){
			csv.Add(inCSV);
		}
		if(inDBWordBuffer!=null){
			csv.AddCheck(inDBWordBuffer.GetWordName());
		}
		if(inDBWord!=null){
			csv.AddCheck(inDBWord.DBWordName());
		}
		inDBFile.Save(csv);
		return csv.GetCount() - count;
	}

	/**
	 * ADD and COPY get their own titles; every other mode, SEL included, gets the generic "please
	 * choose a folder" title.
	 */
	public static String GetModeTitle(final int inMode){
		return inMode==DLG_MODE_ADD?"請選擇要【加入到】的資料夾":DLG_MODE_COPY==inMode?"請選擇要【複製到此】的資料夾":"請選擇資料夾";
	}
	/**
	 * Opens the picker in ADD mode with only a word buffer, so the chosen file receives that
	 * buffer's word names and no caller callback follows.
	 */
	public static void AddShow(Activity inActivity, RDBWordBuffer inDBBuffer) {
		new RListDialog(inActivity, null, null, inDBBuffer, null, DLG_MODE_ADD, null);
	}
	public static void AddShow(Activity inActivity, RDBWord inDBWord) {
		new RListDialog(inActivity, null, null, null, inDBWord, DLG_MODE_ADD, null);
	}
	/**
	 * Wraps an RDlgFileList without upload icons in an AlertDialog. The fields keep the sources
	 * and the base file, so a later row tap or a new file can run the action chosen by _mMode.
	 */
	static class RListDialog{
		private final AlertDialog _mDlg;
		private final RDBFile _mBaseFile;
		private final int _mMode;
		private final RShowListDialogListen _mListen;
		private final RDBWordBuffer _mDBWordBuffer;
		private final RDBWord _mDBWord;
		private final JMMStringArray _mCSV;
		public RListDialog(Activity inActivity, RDBFile inBaseFile, JMMStringArray inCSV, RDBWordBuffer inDBBuffer, RDBWord inDBWord, int inMode, RShowListDialogListen inListen){
			Builder builder = new Builder(inActivity);
			_mListen = inListen;
			_mMode = inMode;
			builder.setTitle(GetModeTitle(inMode));
			// _mRListDialogListen is a field initializer, which runs before the constructor body,
			// so it is already set when passed here.
			builder.setView(new RDlgFileList(inActivity, false, _mMode, _mRListDialogListen));
			builder.setNegativeButton("取消", null);
			// _mDlg is assigned before the remaining fields, but callbacks come only from user
			// taps after the constructor has returned and every field is set.
			_mDlg = builder.show();
			_mBaseFile = inBaseFile;
			_mDBWordBuffer = inDBBuffer;
			_mDBWord = inDBWord;
			_mCSV = inCSV;
		}
		/**
		 * Selecting a row and creating a new file both run the mode's action on that file. Uploads
		 * do nothing, and this list is built without upload icons.
		 */
		private final RDlgFileListListen _mRListDialogListen = new RDlgFileListListen() {
			@Override
			public void RDlgFileListListen_OnSel(RDBFile inFile) {
				mOnRun(inFile);
			}
			@Override
			public void RDlgFileListListen_OnNewFile(RDBFile inFile) {
				mOnRun(inFile);
			}

			@Override
			public void RDlgFileListListen_OnUpload(RDBFile inFile) {
			}
		};
		/**
		 * CLEAR and DELETE fall into the default branch and do nothing here; Show hands those
		 * modes to ShowClear and ShowDelete instead.
		 */
		final void mOnRun(RDBFile inFile) {
			switch(_mMode){
			default:
				break;
			case DLG_MODE_SEL:
				mOnRunSel(inFile);
				break;
			case DLG_MODE_ADD:
				mOnRunAdd(inFile);
				break;
			case DLG_MODE_COPY:
				mOnRunCopy(inFile);
				break;
			}
		}
		/**
		 * In COPY mode the tapped file is the source and _mBaseFile is the target. The tapped
		 * file's loaded entries are added to the base file through AddTo, and the listener is told
		 * about the base file.
		 */
		private void mOnRunCopy(final RDBFile inFile) {
			final int count = AddTo(_mBaseFile, inFile.Load(), null, null);
			JMM.Toast(_mDlg.getContext(), String.format("完成，共新增 %d 個", count));
			_mDlg.dismiss();
			if(_mListen!=null){
				_mListen.RShowListDialogListen_OnOk(_mBaseFile, _mMode);
			}
			_mDlg.dismiss();
		}
		/**
		 * SEL mode closes the dialog only when a listener exists and returns true, so the caller
		 * can refuse a choice and keep the list open.
		 */
		private void mOnRunSel(final RDBFile inFile) {
			if(_mListen!=null && _mListen.RShowListDialogListen_OnOk(inFile, _mMode)){
				_mDlg.dismiss();
			}
		}
		/**
		 * ADD mode adds the stored sources to the tapped file and closes the dialog whatever the
		 * listener returns.
		 */
		private void mOnRunAdd(final RDBFile inFile) {
			final int count = AddTo(inFile, _mCSV, _mDBWordBuffer, _mDBWord);
			JMM.Toast(_mDlg.getContext(), String.format("完成，共 %d 個", count));
			if(_mListen!=null){
				_mListen.RShowListDialogListen_OnOk(inFile, _mMode);
			}
			_mDlg.dismiss();
		}
	}
	/**
	 * Only its length is read, in Show, to size the menu: 4 items, or 3 for the default file.
	 */
	final static private String[] _mModeName = new String[]{"加入到", "複製到此", "清空", "移除"};
	public interface RShowListDialogListen{
		boolean RShowListDialogListen_OnOk(final RDBFile inFile, final int inMode);
	}
	/**
	 * Opens the list in SEL mode; the chosen file goes to the listener through mOnRunSel.
	 */
	public static void ShowSelect(Activity inActivity, final JMMStringArray inCSV, final RShowListDialogListen inListen){
		new RListDialog(inActivity, null, inCSV, null, null, DLG_MODE_SEL, inListen);
	}
	
	/**
	 * The default file gets no remove item, so its menu has three entries and index 3 cannot be
	 * tapped.
	 */
	public static void Show(final Activity inActivity, final RDBFile inFile, final RShowListDialogListen inListen){
		final boolean isdefault = inFile.IsDefault();
		final String[] item = new String[isdefault?(_mModeName.length-1):_mModeName.length];
		final String fileName = String.format("[%s]", inFile.Name());
		item[0] = String.format("%s 加入到檔案...", fileName);
		item[1] = String.format("檔案複製到 %s ...", fileName);
		item[2] = String.format("清空 %s 所有內容", fileName);
		if(!isdefault){
			item[3] = String.format("移除 %s 檔案", fileName);
		}
		final Builder builder = new Builder(inActivity, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("請選擇");
		builder.setItems(item, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The file is loaded on each tap, before the branch, and passed on as the CSV. In
				// ADD mode this means the file's own entries are added to the file picked next.
				final JMMStringArray csv = inFile.Load();
				switch(which){
				case DLG_MODE_SEL:
				case DLG_MODE_ADD:
				case DLG_MODE_COPY:
		            new RListDialog(inActivity, inFile, csv, null, null, which, inListen);
		            break;
				case DLG_MODE_CLEAR:
		            ShowClear(inActivity, inFile, csv, which, inListen);
			        break;
				case DLG_MODE_DELETE:
			        ShowDelete(inActivity, inFile, csv, which, inListen);
		            break;
				}
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}
	/**
	 * Asks for confirmation, showing the current entry count, then calls RemoveAll on the file and
	 * reports inMode to the listener.
	 */
	public static void ShowClear(final Activity inActivity, final RDBFile inFile,final JMMStringArray inCSV, final int inMode, final RShowListDialogListen inListen) {
		final Builder builder = new Builder(inActivity, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("清空");
		builder.setMessage(String.format("請問要清空[%s]嗎？\r\n目前共有%d個檔案", inFile.Name(), inCSV.GetCount()));
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				inFile.RemoveAll();
				JMM.Toast(inActivity, String.format("清除資料肉成"));
				if(inListen!=null){
					inListen.RShowListDialogListen_OnOk(inFile, inMode);
				}
			}
		});
		builder.create().show();
	}
	/**
	 * A title and message are set only for DLG_MODE_DELETE, which is the mode Show passes. The
	 * listener is notified only when Delete returns true.
	 */
	public static void ShowDelete(final Activity inActivity, final RDBFile inFile,final JMMStringArray inCSV, final int inMode, final RShowListDialogListen inListen) {
		final Builder builder = new Builder(inActivity, AlertDialog.THEME_HOLO_LIGHT);
		if(DLG_MODE_DELETE==inMode){
			builder.setTitle("移除");
			builder.setMessage(String.format("請問要移除[%s]嗎？\r\n目前共有%d個檔案", inFile.Name(), inCSV.GetCount()));
		}else if(DLG_MODE_DELETE==inMode){
			builder.setTitle("清空");
			builder.setMessage(String.format("請問要清空[%s]嗎？\r\n目前共有%d個檔案", inFile.Name(), inCSV.GetCount()));
		}
		
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(inFile.Delete()){
					JMM.Toast(inActivity, String.format("移除 [%s] 資料夾完成", inFile.Name()));
					if(inListen!=null){
						inListen.RShowListDialogListen_OnOk(inFile, inMode);
					}
				}else{
					JMM.Toast(inActivity, String.format("無法移除 [%s] 資料夾", inFile.Name()));
				}
			}
		});
		builder.create().show();
	}
}
