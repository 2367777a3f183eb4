/*
 * Carries, immutably, the keyboard service plus four flags describing which row settings changed;
 * RowUpdater reads the first three flags to decide which row panels to remove.
 */
package rowupdate;

import com.lorrelix.ime.LorrelixSoftKeyboard;

public class RowUpdateTask {
    public final LorrelixSoftKeyboard ime;
    public final boolean numRowChanged;
    public final boolean cursorRowChanged;
    public final boolean cursorRowOpen;
    public final boolean reload;

    public RowUpdateTask(LorrelixSoftKeyboard ime, boolean numRowChanged, boolean cursorRowChanged,
            boolean cursorRowOpen, boolean reload) {
        this.ime = ime;
        this.numRowChanged = numRowChanged;
        this.cursorRowChanged = cursorRowChanged;
        this.cursorRowOpen = cursorRowOpen;
        this.reload = reload;
    }
}
