package pay;

/**
 * One price plan on sale: its id goes to the server as prdID, prices are whole yuan (or coins).
 */
public class PayProduct {
    public long id;
    public String title = "";
    public String description = "";
    public int price;
    public int originalPrice;
}
