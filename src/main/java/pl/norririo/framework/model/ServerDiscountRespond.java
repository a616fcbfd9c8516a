package pl.norririo.framework.model;

/**
 * A server reply that carries a status string, compared against STATUS_OK and STATUS_ERROR, and a
 * code.
 */
public class ServerDiscountRespond {

    public static final String STATUS_OK = "OK";
    public static final String STATUS_ERROR = "ERROR";

    public String status;
    public String code;

}
