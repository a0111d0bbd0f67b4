/*
 * Holds an empty base word buffer and an empty id-keyed buffer array.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.DB;

public class RDBWordEngine {

    private final RDBWordBuffer _mBase = new RDBWordBuffer();
    private final RDBWordBufferArray _mIDBuffer = new RDBWordBufferArray();
}
