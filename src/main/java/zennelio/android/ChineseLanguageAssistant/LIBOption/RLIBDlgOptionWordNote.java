/*
 * Shows a dialog with one text field holding the word's note as loaded from the note folder.
 * Confirming writes the field back to that folder and then calls the listener. Cancelling closes
 * the dialog and writes nothing.
 */
package zennelio.android.ChineseLanguageAssistant.LIBOption;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.example.android.apis.JMM;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBFile;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWord;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBTextSize;

/**
 * Edits a word's own note (自訂釋義), kept in the SD card's NOTE folder.
 */
public class RLIBDlgOptionWordNote {
	public interface RLIBDlgOptionWordNoteShowListen {
		public void RLIBDlgOptionWordNoteShowListen_OnOk(RDBWord inWord);
	}

	/** inListen may be null. */
	public static void Show(final Activity inActivity, final RDBWord inWord, final RLIBDlgOptionWordNoteShowListen inListen) {
		// With no note folder there is nowhere to load or save, so only a toast is shown and no
		// dialog opens.
		final String dir = RDBFile.GetNoteDir(inActivity);
		if (dir == null) {
			JMM.Toast(inActivity, "無法使用SD卡");
			return;
		}
		final EditText edit = new EditText(inActivity);
		edit.setTextSize(RLIBTextSize.FontB());
		edit.setText(inWord.LoadNote(dir));
		final AlertDialog.Builder builder = new AlertDialog.Builder(inActivity);
		builder.setTitle("自訂釋義：" + inWord.GetWordName());
		builder.setView(edit);
		builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface inDlg, int inWhich) {
				// The note is saved before the listener runs, so the listener already sees it. The
				// folder used is the one fetched when the dialog opened.
				inWord.SaveNote(dir, edit.getText().toString());
				if (inListen != null) {
					inListen.RLIBDlgOptionWordNoteShowListen_OnOk(inWord);
				}
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}
}
