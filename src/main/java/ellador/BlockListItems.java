/*
 * Unchangeable name and number pair for a block-list row; the constructor takes the number first,
 * then the name.
 */
package ellador;

public class BlockListItems {

    private String blockName, blockNumber;

    public BlockListItems(String blockNumber, String blockName) {
        this.blockName = blockName;
        this.blockNumber = blockNumber;
    }

    public String getblockName() {
        return blockName;
    }
    public String getblockNumber() {
        return blockNumber;
    }
}
