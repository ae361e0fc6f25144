package fenbenia.bean;

/**
 * One finance account line of the bill (finAccts/finAcct).
 */
public class FinAcct {

}
