package models;

/**
 * The comma-separated app numbers of one ad list (exit or main).
 */
public class AppNumbers {
    public String numbers = "";
}
