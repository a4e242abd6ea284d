/*
 * Wraps one timestamp string for a history row; the getter also prints it to standard output on
 * every call.
 */
package ellador;

public class BlockListHistoryItems {
    private String timeStamp;


    public BlockListHistoryItems(String timeStamp) {
        this.timeStamp = timeStamp;
    }


    public String getblockNumberTImeStamp() {
        System.out.println("my temp time for  "+timeStamp);
        return timeStamp;
    }
}
