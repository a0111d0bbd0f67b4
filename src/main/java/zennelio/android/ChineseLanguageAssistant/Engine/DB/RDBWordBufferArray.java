/*
 * Keeps a list of word buffers looked up by id, plus a separate base buffer. NewBuffer finds a
 * buffer by a linear scan of ids and appends a new one when none matches. Create uses NewBuffer to
 * make one buffer per distinct character of a string. CreateBuffer and CreateBaseBuffer add or
 * replace buffers without checking existing ids.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.DB;

import java.util.ArrayList;
import java.util.List;

public class RDBWordBufferArray {

    private final List<RDBWordBuffer> _mBuffer = new ArrayList<RDBWordBuffer>();

    private RDBWordBuffer _mBase = null;

    public void Remove() {
        _mBuffer.clear();
    }

    /**
     * Appends buffers with ids 0..inCount-1 without looking for existing ones, so repeated calls
     * create duplicate ids, and NewBuffer then returns the earliest.
     */
    public void CreateBuffer(int inCount) {
        for (int i = 0; i < inCount; i++) {
            _mBuffer.add(new RDBWordBuffer(i));
        }
    }

    public void CreateBaseBuffer() {
        _mBase = new RDBWordBuffer(-1);
    }

    // Returns the buffer with the given id, creating it if missing
    public RDBWordBuffer NewBuffer(int inId) {
        int n;
        RDBWordBuffer buf;

        n = _mBuffer.size();
        for (int i = 0; i < n; i++) {
            buf = _mBuffer.get(i);
            if (inId == buf.Id()) {
                return buf;
            }
        }

        buf = new RDBWordBuffer(inId);

        _mBuffer.add(buf);
        return buf;
    }

    // Each character code of the string is used as a buffer id
    public int Create(String inStr) {
        int n;
        int i;

        n = inStr.length();
        for (i = 0; i < n; ++i) {
            // A repeated character reuses the buffer made for its first occurrence, so "aba" on an
            // empty array makes two buffers, with ids 97 and 98.
            NewBuffer(inStr.charAt(i));
        }
        // Returns the string length, not the number of buffers created.
        return i;
    }
}
