package app.pnd.fourg.history;

/**
 * A row of the speed test history screen.
 */
public class HistoryData {
}
