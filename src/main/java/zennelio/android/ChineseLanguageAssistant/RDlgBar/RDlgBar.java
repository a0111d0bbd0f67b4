package zennelio.android.ChineseLanguageAssistant.RDlgBar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordBuffer;
import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordSeek;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBSpeak;

/**
 * The simple mode (簡易模式): a plain list of the buffer's words, name and phonetic; a tap speaks
 * the word, and closing the list calls RDlgBarListen_OnQuit.
 */
public class RDlgBar {
	public interface RDlgBarListen {
		public void RDlgBarListen_OnQuit();
	}

	public RDlgBar(Activity inActivity, RDBWordSeek inWordSeek, final RDBWordBuffer inBuffer, final RDlgBarListen inListen) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(inActivity);
		builder.setTitle("簡易模式");
		builder.setItems(inBuffer.GetSelectItem(), null);
		builder.setNegativeButton("關閉", null);
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface inDlg) {
				inListen.RDlgBarListen_OnQuit();
			}
		});
		final AlertDialog dlg = builder.show();
		// Set after show, when the list exists; a tap speaks the word and keeps the list open.
		dlg.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> inParent, View inView, int inPos, long inId) {
				RLIBSpeak.SpeakText(inBuffer.GetAt(inPos).GetWordName());
			}
		});
	}
}
