/*
 * Holds an ordered list of word entries together with a name, a numeric id, a mode, a search text
 * and an arbitrary tag, and offers ways to fill, filter, sort and export that list. Most adders go
 * through AddWord(RDBWord), which rejects a word already present by equality, so duplicates can
 * enter only through Copy or the positional AddWord(int, RDBWordBuffer). The Select methods build
 * a new buffer that carries only this buffer's name. The export methods walk the list in order and
 * collect names, phonetics or full output text as string arrays.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.DB;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMStringArray;

import java.util.ArrayList;
import java.util.List;

public class RDBWordBuffer {

    /**
     * Mode codes stored in _mMode through SetMode and compared only in Check(String, int) and
     * IsSentenceExMode; no other method here changes behaviour by mode.
     */
    static public final int MODE_WORDS = 0;
    static public final int MODE_SENTENCE = 1;
    static public final int MODE_PHRASES = 2;
    static public final int MODE_PHRASES_EX = 3;
    static public final int MODE_SENTENCE_EX = 10;
    static public final int MODE_LINK = 20;
    static public final int MODE_WORD_LINK = 30;

    /**
     * Ordered word list; membership tests and removal rely on RDBWord equality through
     * List.indexOf.
     */
    private final List<RDBWord> _mBuffer = new ArrayList<RDBWord>();
    /**
     * Stays -1 for buffers built without an id, including those returned by the Select methods;
     * the copy constructor sets it from the source because Copy cannot assign this final field.
     */
    private final int _mId;
    private String _mName = "";
    /**
     * Starts at -1, which matches none of the mode constants, so Check(String, int) fails for
     * every listed mode until SetMode is called.
     */
    private int _mMode = -1;
    private String _mFindText = "";

    /**
     * Arbitrary caller object; IndexOf() returns its position only when it equals an element of
     * the word list, otherwise -1.
     */
    private Object _mTag = null;

    public RDBWordBuffer() {

        _mId = -1;

    }

    public RDBWordBuffer(int inId) {

        _mId = inId;

    }

    public RDBWordBuffer(String inName) {
        _mId = -1;
        _mName = inName;

    }

    /**
     * The new list starts empty, so after Copy it holds the source's word objects in the same
     * order, along with the source's id.
     */
    public RDBWordBuffer(RDBWordBuffer inSrc) {
        _mId = inSrc._mId;
        Copy(inSrc);

    }

    public void SetName(String inName) {
        _mName = inName;

    }

    /**
     * Appends the source's words after any already present without the duplicate check of
     * AddWord(RDBWord), then overwrites mode, find text, name and tag; the id is left as it is.
     */
    public void Copy(RDBWordBuffer inSrc) {
        _mBuffer.addAll(inSrc._mBuffer);
        _mMode = inSrc._mMode;
        _mFindText = inSrc._mFindText;
        _mName = inSrc._mName;
        _mTag = inSrc._mTag;

    }

    public Object GetTag() {

        return _mTag;

    }

    public void SetTag(Object inTag) {

        _mTag = inTag;
    }

    public int IndexOf() {

        return _mBuffer.indexOf(_mTag);

    }

    public void SetFindText(String inFindText) {

        _mFindText = inFindText;

    }

    public String GetFindText() {

        return _mFindText;

    }

    public void SetMode(int inMode) {

        _mMode = inMode;

    }

    public int GetMode() {

        return _mMode;

    }

    public int Id() {

        return _mId;

    }

    public String Name() {

        return _mName;

    }

    public int GetCount() {

        return _mBuffer.size();

    }

    /**
     * Bounds check to use before GetAt, because the list throws for an index outside
     * 0..GetCount()-1.
     */
    public boolean Is(int inIndex) {

        return (inIndex >= 0) && (inIndex < _mBuffer.size());

    }

    public RDBWord GetAt(int inIndex) {

        return _mBuffer.get(inIndex);

    }

    /**
     * Removes only the first element equal to inWord; a word that is not present leaves the buffer
     * unchanged.
     */
    public void RemoveAt(RDBWord inWord) {
        int id;

        id = _mBuffer.indexOf(inWord);
        if (id >= 0) {
            _mBuffer.remove(id);
        }

    }

    /**
     * Linear scan by WordId that returns the first match, or null when no word matches.
     */
    public RDBWord GetWord(int inWordId) {
        int n;
        RDBWord ret;

        n = GetCount();
        for (int i = 0; i < n; i++) {
            ret = _mBuffer.get(i);
            if (ret.WordId() == inWordId) {
                return ret;
            }
        }
        return null;
    }

    /**
     * Inserts the source words as one block starting at inStart, keeping their order and skipping
     * the duplicate check; for example, inserting [X,Y] at 1 into [A,B] gives [A,X,Y,B]. inStart
     * must lie in 0..GetCount() or the list throws. Returns the source count.
     */
    public int AddWord(int inStart, RDBWordBuffer inBuffer) {
        int n;
        RDBWord word;

        n = inBuffer.GetCount();
        for (int i = 0; i < n; i++) {
            word = inBuffer.GetAt(i);
            _mBuffer.add(inStart + i, word);
        }

        return n;
    }

    /**
     * Appends the source words one by one through the duplicate-checking AddWord, but returns the
     * source count, not the number actually added.
     */
    public int AddWord(RDBWordBuffer inBuffer) {
        int n;

        n = inBuffer.GetCount();
        for (int i = 0; i < n; i++) {
            AddWord(inBuffer.GetAt(i));
        }

        return n;
    }

    // Adds the word only if it is not already in the buffer
    public boolean AddWord(RDBWord inWord) {
        if (_mBuffer.indexOf(inWord) >= 0) {
            return false;
        }
        _mBuffer.add(inWord);
        return true;
    }

    public void AddWord(RDBWord[] inWord){
        int n;

        n = inWord.length;
        for (int i = 0; i < n; i++) {
            AddWord(inWord[i]);
        }
    }

    /**
     * Adds each child of inWord, skipping children already present.
     */
    public void AddWordChild(RDBWord inWord) {
        int n;
        RDBWord addWord;

        n = inWord.GetWordCount();
        for (int i = 0; i < n; i++){
            addWord = inWord.GetWordAt(i);
            AddWord(addWord);
        }
    }

    /**
     * Like AddWordChild, but keeps only children whose GetWordName equals inName under
     * JMM.strIsEquals.
     */
    public void AddWordChildCheckName(RDBWord inWord, String inName) {
        int n;
        RDBWord addWord;

        n = inWord.GetWordCount();
        for (int i = 0; i < n; i++){
            addWord = inWord.GetWordAt(i);
            if(JMM.strIsEquals(inName, addWord.GetWordName())){
                AddWord(addWord);
            }
        }
    }

    public void RemoveAll() {

        _mBuffer.clear();

    }

    public boolean Check(String inName) {

        return JMM.strIsEquals(_mName, inName);
    }

    /**
     * A mode mismatch returns false before the names are compared.
     */
    public boolean Check(String inName, int inMode) {
        if (_mMode != inMode) {
            return false;
        }
        return JMM.strIsEquals(_mName, inName);
    }

    public String[] GetWordName() {
        List<String> buf = new ArrayList<String>();
        int n;

        n = _mBuffer.size();
        for (int i = 0; i < n; i++) {
            buf.add(_mBuffer.get(i).DBWordName());
        }

        return buf.toArray(new String[buf.size()]);

    }

    /**
     * Looks only at the first min(GetCount(), inMaxCount) words and stops early once outBuffer's
     * total count, including entries it held before the call, reaches inMaxCount; returns the same
     * outBuffer.
     */
    public JMMStringArray GetWordName(JMMStringArray outBuffer, int inMaxCount) {
        int n = Math.min(_mBuffer.size(), inMaxCount);

        for (int i=0; i<n; ++i){
            outBuffer.AddCheck(_mBuffer.get(i).DBWordName());
            if(outBuffer.GetCount()>= inMaxCount){
                break;
            }
        }
        return outBuffer;
    }

    /**
     * Produces one array entry per word name, in list order, rather than a single joined line.
     */
    public JMMStringArray ToCSV() {
        JMMStringArray ret;
        int n = _mBuffer.size();

        ret = new JMMStringArray();
        for(int i=0; i<n; ++i){
            ret.Add(_mBuffer.get(i).DBWordName());
        }
        return ret;
    }

    public String[] ToArray() {
        return ToCSV().ToArray();
    }

    public String[] PhoneticToArray(){
        return PhoneticToCSV().ToArray();
    }

    public JMMStringArray PhoneticToCSV(){
        JMMStringArray ret;
        int n = _mBuffer.size();
        String p;

        ret = new JMMStringArray();
        for(int i=0; i<n; ++i){
            p = _mBuffer.get(i).GetPhoneticStr();
            ret.Add(p);
        }

        return ret;
    }

    /**
     * Collects up to inMaxCount names through the bounded overload into a fresh array.
     */
    public String[] GetWordName(int inMaxCount) {
        JMMStringArray buf = new JMMStringArray();

        GetWordName(buf, inMaxCount);

        return buf.ToArray();

    }

    /**
     * Each item is the word name and its phonetic joined by CR LF, so name "X" with phonetic "Y"
     * gives "X\r\nY".
     */
    public String[] GetSelectItem(){
        List<String> buf = new ArrayList<String>();
        int n = _mBuffer.size();
        RDBWord word;

        for(int i=0; i<n; ++i){
            word = _mBuffer.get(i);
            buf.add(String.format("%s\r\n%s", word.DBWordName(), word.DBPhonetic()));
        }

        return buf.toArray(new String[buf.size()]);
    }

    public int GetIndex(RDBWord inDBWord){
        return _mBuffer.indexOf(inDBWord);
    }

    /**
     * Each word contributes its Output lines followed by a separate "\r\n\r\n" entry, so a
     * non-empty result always ends with that separator; an empty buffer yields an empty array.
     */
    public String [] DBOutputArray(){
        List<String> buf = new ArrayList<String>();
        int n = _mBuffer.size();

        for(int i=0; i<n; ++i){
            buf.addAll(_mBuffer.get(i).Output());

            buf.add("\r\n\r\n");
        }

        return buf.toArray(new String[buf.size()]);
    }

    /**
     * Concatenates DBOutputArray with nothing added, so words are divided only by the blank-line
     * entries.
     */
    public String DBOutput(){
        String [] buf = DBOutputArray();
        int n = buf.length;
        StringBuilder builder = new StringBuilder();

        for(int i=0; i<n; ++i){
            builder.append(buf[i]);
        }
        return builder.toString();
    }

    public String [] OutputWordName(){
        int n = GetCount();
        String [] ret;

        ret = new String[n];
        for(int i=0; i<n; i++){
            ret[i] = _mBuffer.get(i).DBWordName();
        }

        return ret;
    }

    // isCheck: exact name match; otherwise names starting with inKey
    public void Select(RDBWord inWord, String inKey, boolean isCheck){
        int n = inWord.GetWordCount();
        RDBWord word;

        if(isCheck){
            for(int i=0; i<n; i++){
                word = inWord.GetWordAt(i);
                // compareTo returning 0 means the two names are identical.
                if(inKey.compareTo(word.DBWordName())==0){
                    AddWord(word);
                }
            }
        }else{
            for(int i=0; i<n; i++){
                word = inWord.GetWordAt(i);
                // indexOf(inKey)==0 accepts any name starting with inKey, so an empty key selects
                // every child; matches still pass the duplicate check.
                if(word.DBWordName().indexOf(inKey)==0){
                    AddWord(word);
                }
            }
        }
    }

    /**
     * Several distinct words may share a name, so the count can exceed 1 even though AddWord
     * rejects equal words.
     */
    public int GetCountByWordName(String inWordName){
        int ret = 0;
        int n = _mBuffer.size();
        RDBWord word;

        for(int i=0; i<n; i++){
            word = _mBuffer.get(i);
            if(JMM.strIsEquals(word.DBWordName(), inWordName)){
                ret++;
            }
        }

        return ret;
    }

    /**
     * Same lookup as GetIndex, but it accepts any object.
     */
    public int IndexOf(Object inThisWord) {
        return _mBuffer.indexOf(inThisWord);
    }

    public boolean IsSentenceExMode() {
        return _mMode == MODE_SENTENCE_EX;
    }

    public void SetWordOpen(boolean isOpen){
        int n = _mBuffer.size();
        RDBWord word;

        for(int i=0; i<n; ++i){
            word = _mBuffer.get(i);
            word.SetOpen(isOpen);
        }
    }

    // Sorts the words by stroke count, most strokes first
    public void SwapStrokeLess(){
        Swap(1, false);
    }

    // Sorts the words by inKey (0 characters of the name, 1 strokes, 2 Bopomofo), ascending when isUp.
    public void Swap(int inKey, boolean isUp){
        // n is the last index, so each pass compares the pairs (i, i+1); with fewer than two words
        // the inner loop never runs and the do-while ends after one pass.
        int n = _mBuffer.size()-1;
        boolean ok;
        RDBWord a, b;
        int c;

        do{
            ok = false;
            for(int i=0; i<n; ++i){
                a = _mBuffer.get(i);
                b = _mBuffer.get(i+1);
                // Any inKey other than 0 or 1 falls through to comparing the phonetic strings.
                c = inKey==0 ? a.GetWordName().length()-b.GetWordName().length()
                  : inKey==1 ? a.GetStrokes()-b.GetStrokes()
                  : a.GetPhoneticStr().compareTo(b.GetPhoneticStr());

                // The swap happens only on a strictly out-of-order pair, so words with equal keys
                // keep their order. Passes repeat until one makes no swap.
                if(isUp ? c>0 : c<0){
                    // Example with Swap(1, false) on strokes [3,5]: c = -2 < 0, so the pair
                    // becomes [5,3], and the next pass makes no swap.
                    _mBuffer.set(i, b);
                    _mBuffer.set(i+1, a);
                    ok = true;
                }
            }
        }while(ok);
    }

    public RDBWordBuffer SelectByPhonetic(String [] inPhonetic){
        // The result shares only the name; its id and mode are -1, its find text is empty and its
        // tag is null.
        RDBWordBuffer ret = new RDBWordBuffer(_mName);
        int n = _mBuffer.size();
        RDBWord word;

        for(int i=0; i<n; ++i){
            word = _mBuffer.get(i);
            // Keeps words whose whole phonetic array equals inPhonetic under JMM.strIsEquals.
            if(JMM.strIsEquals(inPhonetic, word.GetPhonetic())){
                ret.AddWord(word);
            }
        }

        return ret;
    }

    public RDBWordBuffer SelectByPhonetic(String inPhonetic){
        RDBWordBuffer ret = new RDBWordBuffer(_mName);
        int n = _mBuffer.size();
        RDBWord word;

        for(int i=0; i<n; ++i){
            word = _mBuffer.get(i);
            // Keeps words in whose phonetic array JMM.strIndexOf finds inPhonetic.
            if(JMM.strIndexOf(word.GetPhonetic(), inPhonetic)>=0){
                ret.AddWord(word);
            }
        }

        return ret;
    }

    // Words without children are checked themselves, otherwise their children are
    public RDBWordBuffer SelectByWordNameLength(int inMinLen, int inMaxLen){
        // The bounds are inclusive: with 2..3, names of length 2 or 3 are kept and length 4 is
        // not. A word with children is never added itself, even when its own name fits.
        RDBWordBuffer ret = new RDBWordBuffer(_mName);
        int n = GetCount();
        int kn;
        int len;
        RDBWord word;
        RDBWord cWord;

        for(int i=0; i<n; ++i){
            word = _mBuffer.get(i);
            kn = word.GetWordCount();
            if(kn==0){
                len = word.GetWordName().length();
                if(len>=inMinLen && len<=inMaxLen) ret.AddWord(word);
            }else{
                for(int k=0; k<kn; ++k){
                    cWord = word.GetWordAt(k);
                    len = cWord.GetWordName().length();
                    if(len>=inMinLen && len<=inMaxLen) ret.AddWord(cWord);
                }
            }
        }

        return ret;
    }

    /**
     * Expands children in the same way as SelectByWordNameLength, but checks only the lower bound.
     */
    public RDBWordBuffer SelectByWordNameMinLength(int inMinLength){
        RDBWordBuffer ret = new RDBWordBuffer(_mName);
        int n = GetCount();
        int kn;
        RDBWord word;
        RDBWord cWord;

        for(int i=0; i<n; ++i){
            word = _mBuffer.get(i);
            kn = word.GetWordCount();
            if(kn==0){
                if(word.GetWordName().length()>=inMinLength) ret.AddWord(word);
            }else{
                for(int k=0; k<kn; ++k){
                    cWord = word.GetWordAt(k);
                    if(cWord.GetWordName().length()>=inMinLength) ret.AddWord(cWord);
                }
            }
        }

        return ret;
    }

}
