package rowupdate;

public class RowUpdater {
    /** Closes the row panels whose setting changed, before the keyboards are rebuilt with the new rows. */
    public static void run(RowUpdateTask task) {
        if (task.numRowChanged) {
            task.ime.removeNumberRow();
        }
        if (task.cursorRowChanged && !task.cursorRowOpen) {
            task.ime.removeCursorRow();
        }
    }
}
