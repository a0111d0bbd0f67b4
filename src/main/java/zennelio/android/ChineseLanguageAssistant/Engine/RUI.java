/*
 * Turns app actions into user-facing Android screens: sharing text wrapped in a time header and a
 * footer, a help dialog, web and store pages opened through ACTION_VIEW intents, email drafts sent
 * through a chooser, and strings converted to styled Spanned text. Most launchers start their
 * intent from JMMAndroidActivity.GetActivity() rather than a passed context, so a current activity
 * must be available there. ToMyEMail is the exception and uses its own argument. The HTML
 * converter is static shared state, built lazily on first use and then reused.
 */
package zennelio.android.ChineseLanguageAssistant.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMAndroidActivity;
import com.example.android.apis.JMMStringToHtml;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWord;

public class RUI {
	
	/**
	 * The body gets the current day and time plus a divider in front and the MY_DATA footer at the
	 * end. The subject is the app name, " - ", then the title, so a title of "Note" yields "<app
	 * name> - Note".
	 */
	public static void Share( Activity inActivity ,String inBody ,String inTitle ){
		inBody = RConfig.GetDayTime()+"\r\n\r\n--------------------------------------------------------\r\n"
				+inBody
				+MY_DATA;
		String aSubject = RConfig.GetAppName(inActivity)+" - "+inTitle;
		JMMAndroidActivity.IntentString( inActivity, inBody, aSubject );
	}
	
	
	/*****************HELP***************************************/
	private static final String MY_DATA =
			"\r\n--------------------------------------------------------\r\n"+
			"Copyright c 2001-2017 of Example Studio\r\n"+
			"EMail:studio@mail.example\r\n"+
			"facebook:https://www.facebook.com/example.studio/\r\n";
	/**
	 * Help text that appears under the title and version line in the Help dialog.
	 */
	private static final String HELP_STR=
			"【硬體權限說明】\r\n＊軟體請求使用 SD 卡，僅用使用【SD卡/ChineseLanguageAssistant】資料夾。\r\n＊網路功能僅用於播放廣告。不想看廣告，請關掉網路即可。"
			+"\r\n\r\n"
			+"【字庫來源】\r\n教育部國語辭典公眾授權網 (http://resources.publicense.moe.edu.tw/)\r\n依其授權條款「創用CC-姓名標示- 禁止改作 3.0 臺灣授權條款」，允許使用者重製、散布、傳輸著作（包括商業性利用）。"
			+"\r\n";
	
	/**
	 * Builds "title(version)", a line break and then HELP_STR, and shows the result in a Holo
	 * light message box.
	 */
	public static void Help( Context inContext ) { // 説明視窗　
		String aTitle = "國語辭典超級助手";
		String Version = JMMAndroidActivity.GetAppVersion(inContext);
		String Str = String.format( "%s(%s)\r\n%s", aTitle, Version, HELP_STR );
		JMM.MessageBox( inContext, AlertDialog.THEME_HOLO_LIGHT , Str, "版權聲明" );	} 
	/**
	 * Opens MY_DB_HTTP in whichever app handles ACTION_VIEW for that address.
	 */
	public static void ToDB(){
		Intent marketIntent = new Intent( Intent.ACTION_VIEW,
				Uri.parse(MY_DB_HTTP)
		);
		JMMAndroidActivity.StartActivity( JMMAndroidActivity.GetActivity(), marketIntent );
	}
	public void ToMyHome( ){
		Intent marketIntent = new Intent( Intent.ACTION_VIEW,
			Uri.parse(MY_GAME_HTTP)
		);
		JMMAndroidActivity.StartActivity( JMMAndroidActivity.GetActivity(), marketIntent );
	}
	
	public static void ToMyApps(){
		Intent marketIntent = new Intent( Intent.ACTION_VIEW,
				Uri.parse(MY_GOOGLEPLAY_HTTP)
		);
		JMMAndroidActivity.StartActivity( JMMAndroidActivity.GetActivity(), marketIntent );
	}
	/**
	 * Opens this app's store details page so the user can check for an update.
	 */
	public static void ToUpdate(){
		Intent marketIntent = new Intent( Intent.ACTION_VIEW,
				Uri.parse(GAME_GOOGLEPLAY)
		);
		JMMAndroidActivity.StartActivity( JMMAndroidActivity.GetActivity(), marketIntent );
	}
	public static void ToMyFacebook(){
		Intent marketIntent = new Intent( Intent.ACTION_VIEW,
				Uri.parse(MY_FACEBOOK_HTTP)
		);
		JMMAndroidActivity.StartActivity( JMMAndroidActivity.GetActivity(), marketIntent );
	}
	public static final String MY_EMAIL = "studio@mail.example";
	public static final String MY_FACEBOOK_HTTP = "https://www.facebook.com/example.studio/";
	/**
	 * The message/rfc822 type limits the choices to apps that handle email. The recipient, a short
	 * starter text and an app-name subject are prefilled.
	 */
	public static void ToMyEMail( Context inContext ){
		   Intent it = new Intent(Intent.ACTION_SEND);
		  it.setData(Uri.parse("mailto:"));
          it.putExtra(Intent.EXTRA_EMAIL, new String[]{MY_EMAIL}) ;
          it.putExtra(Intent.EXTRA_TEXT, "回應：");
          it.putExtra(Intent.EXTRA_SUBJECT, RConfig.GetAppName(inContext));
          it.setType("message/rfc822");
          // The chooser asks the user to pick an app each time instead of using a default one.
          Intent marketIntent = Intent.createChooser(it, "Send email to me ...");
  		JMMAndroidActivity.StartActivity( inContext, marketIntent );
	}
	
	public static final String MY_GAME_HTTP = "http://blog.example/2017/02/mathematics-fast-count.html";
	public static final String MY_GOOGLEPLAY_HTTP = "https://play.google.com/store/apps/developer?id=Example+Developer";
	public static final String GAME_GOOGLEPLAY = "https://play.google.com/store/apps/details?id=zennelio.android.ChineseLanguageAssistant.F";
	public static final String MY_DB_HTTP = "http://resources.publicense.moe.edu.tw/";
	
	/**
	 * Emails the word's ToString text followed by the MY_DATA footer. inContext supplies only the
	 * subject; the launch goes through GetActivity().
	 */
	public void ToWordEMail( Context inContext, RDBWord inWord ){
		   Intent it = new Intent(Intent.ACTION_SEND);
		   String Data=inWord.ToString()+MY_DATA;
          it.setData(Uri.parse("mailto:"));
          it.putExtra(Intent.EXTRA_EMAIL, new String[]{MY_EMAIL}) ;
          it.putExtra(Intent.EXTRA_TEXT, Data);
          it.putExtra(Intent.EXTRA_SUBJECT, RConfig.GetAppName(inContext));
          it.setType("message/rfc822");
         
          Intent marketIntent = Intent.createChooser(it, "Send email to me ...");
    		JMMAndroidActivity.StartActivity( JMMAndroidActivity.GetActivity(), marketIntent );
	}

	/**
	 * Stays null until the first StrToHtml call, then holds the single converter that later calls
	 * share.
	 */
	private static JMMStringToHtml _mStringToHtml = null;
	private static JMMStringToHtml mStringToHtmlEngine(){
		if( _mStringToHtml != null ) return _mStringToHtml;
		_mStringToHtml = new JMMStringToHtml();
		_mStringToHtml.AddColor( '《', '》', 0xFFB0FF );// colour text between 《 and 》
		return _mStringToHtml;
	}
	/**
	 * The first call builds the engine and registers the colour rule. Later calls reuse that
	 * engine, so the rule is added only once.
	 */
	public static Spanned StrToHtml( String inStr ){
		return mStringToHtmlEngine().ToHtml(inStr);
	}
}
