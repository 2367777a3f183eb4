package rowupdate;

public class RowUpdater {
    public static void run(RowUpdateTask task) {
        throw new UnsupportedOperationException("GAP");
    }
}
