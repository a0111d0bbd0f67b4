/*
 * Runs the app's settings. Init is called at startup: it bumps a launch counter kept in private
 * SharedPreferences, opens the text-size dialog and a speech check on the first launch, then loads
 * the saved text, UI and icon sizes into RLIBTextSize. Show builds a list dialog whose items
 * dispatch to the Run methods, to RUI.Help, or to a second list of RUI link actions. RunFontSize
 * and RunIconSize host the preview views from this package. Only on the positive button do they
 * push the chosen values into RLIBTextSize and store them under the same keys Init reads back, so
 * the choices survive a restart.
 */
package zennelio.android.ChineseLanguageAssistant.LIBOption;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.example.android.apis.JMM;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBFile;
import zennelio.android.ChineseLanguageAssistant.Engine.RUI;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBSpeak;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBTextSize;

public class RLIBDlgOption {
    /**
     * Name of the preference file. Every read and write in this class uses it, so changing it
     * leaves earlier saved settings unread.
     */
    private static final String KEY= "RLIBDlgOption3";
    private static final String ID_FONT_SIZE= "FONT_SIZE";
    private static final String ID_FONT_UI_SIZE= "FONT_UI_SIZE";
    private static final String ID_ICON_SIZE= "ICON_SIZE";
    /**
     * Key of the launch counter that Init increments, stores and returns.
     */
    private static final String ID_START= "START";

    /**
     * Installs the saved sizes, so anything that reads RLIBTextSize before this call sees the
     * defaults. Returns the launch count. Example: a stored 0 (or none) gives start 1, the
     * first-run branch runs and 1 is saved; the next launch reads 1 and returns 2, skipping the
     * branch.
     */
    public static int Init( Activity inActivity){
        final SharedPreferences sp = inActivity.getSharedPreferences(KEY,
                Context.MODE_PRIVATE);
        int start = sp.getInt(ID_START, 0)+1;
        // True only when nothing or 0 was stored. show() does not block, so the size dialog is
        // still open while the lines below load the saved sizes.
        if(1>= start){
            RunFontSize(inActivity );
            // 檢查語音設定
            RLIBSpeak.SpeakCheck();
        }
        // 檢查詞庫目錄
        RDBFile.CreateDefaultDir(inActivity );
        // Each getFloat falls back to the current RLIBTextSize value, so a key that was never
        // saved leaves that setting unchanged.
        RLIBTextSize.SetSizeBase( sp.getFloat(ID_FONT_SIZE, RLIBTextSize.GetSizeBase()));
        RLIBTextSize.SetIconBase( sp.getFloat(ID_ICON_SIZE, RLIBTextSize.GetIconBase()));
        RLIBTextSize.SetUISize(sp.getFloat(ID_FONT_UI_SIZE, RLIBTextSize.UISize()));
        Editor edit= sp.edit();
        edit.putInt(ID_START, start );
        // commit writes synchronously, so the new count is on disk before Init returns.
        edit.commit();
        return start;
    }

    /**
     * Top-level settings list. Picking an item dismisses the list and opens the matching
     * sub-dialog or action.
     */
    public static void Show(final Activity inActivity ){
        final String[] items= { "語音設定", "字型大小", "圖示大小",
                "相關連結","版權聲明" };
        AlertDialog.Builder builder = new AlertDialog.Builder( inActivity ,
                AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("請選擇");
        builder.setItems(items,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the position in items, so reorder the labels and these
                        // branches together.
                        if(0== which )
                            RLIBDlgOption.RunSpeak(inActivity );
                        else if(1== which  )
                            RLIBDlgOption.RunFontSize(inActivity );
                        else if(2== which  )
                            RLIBDlgOption.RunIconSize(inActivity );
                        else if(3== which  )
                            RLIBDlgOption.RunLinkHttp( inActivity );
                        else if(4== which  )
                            RUI.Help(inActivity );
                    }
                });
        builder.create().show();
    }


    /**
     * Second-level list. Each choice hands off to an RUI method, and only the e-mail choice passes
     * the activity.
     */
    public static void RunLinkHttp( final Activity inActivity ){
        final String[] items= {"到教育部國語辭典公眾授權網",
                "軟體更新",
                "到我的軟體列表","到我的Facebook","EMail給我"};
        AlertDialog.Builder builder = new AlertDialog.Builder( inActivity ,
                AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("請選擇");
        builder.setItems(items,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cases follow the order of items above, so keep both lists in step.
                        switch (which) {
                            case 0:
                                RUI.ToDB();
                                break;
                            case 1:
                                RUI.ToUpdate();
                                break;
                            case 2:
                                RUI.ToMyApps();
                                break;
                            case 3:
                                RUI.ToMyFacebook();
                                break;
                            case 4:
                                RUI.ToMyEMail( inActivity );
                                break;
                            // Indices outside 0..4 do nothing.
                            default:
                                break;
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Speech settings live in RLIBSpeak; this only forwards the menu choice.
     */
    public static void RunSpeak( final Activity inActivity ){
        RLIBSpeak.SpeakSetting();
    }

    /**
     * Shows the text-size preview in an OK/Cancel dialog. Cancel has a null listener and just
     * dismisses it; the preview view never writes RLIBTextSize, so cancelling changes nothing.
     */
    public static void RunFontSize( final Activity inActivity  ){
        final RLIBDlgOptionTextSize dlg= new RLIBDlgOptionTextSize(inActivity );
        AlertDialog.Builder builder = new AlertDialog.Builder( inActivity ,
                AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("請選擇文字大小");
        builder.setView(dlg);
        builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // GetTextSize is the bar value divided by 1000, so 1500 gives 1.5. The UI size is
                // the UI bar's own value.
                final float size = dlg.GetTextSize();
                float uisize= dlg.GetUITextSize();
                RLIBTextSize.SetSizeBase(size);
                RLIBTextSize.SetUISize(uisize);
                SharedPreferences sp = inActivity.getSharedPreferences(KEY,
                        Context.MODE_PRIVATE);
                Editor edit= sp.edit();
                // Stored under the keys Init reads, so the choice is restored on the next start.
                edit.putFloat(ID_FONT_SIZE, size );
                edit.putFloat(ID_FONT_UI_SIZE, uisize);
                edit.commit();
                JMM.MessageBox(inActivity, AlertDialog.THEME_HOLO_LIGHT,
                        "部份元件需重新啟動後才會更新", "完成");
            }
        });
        builder.setNegativeButton("取消", null );
        builder.create().show();
    }

    /**
     * Same flow as RunFontSize but for icons: only the positive button applies and stores the
     * size.
     */
    public static void RunIconSize(final Activity inActivity ){
        final RLIBDlgOptionIconSize dlg= new RLIBDlgOptionIconSize(inActivity );
        AlertDialog.Builder builder = new AlertDialog.Builder( inActivity ,
                AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("請選擇圖示");
        builder.setView(dlg);
        builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // GetSize returns an int, which widens to float here.
                final float size = dlg.GetSize();
                RLIBTextSize.SetIconBase(size);
                SharedPreferences sp = inActivity.getSharedPreferences(KEY,
                        Context.MODE_PRIVATE);
                Editor edit= sp.edit();
                edit.putFloat(ID_ICON_SIZE, size );
                edit.commit();
                JMM.MessageBox(inActivity, AlertDialog.THEME_HOLO_LIGHT,
                        "部份元件需重新啟動後才會更新", "完成");
            }
        });
        builder.setNegativeButton("取消", null );
        builder.create().show();
    }

}
