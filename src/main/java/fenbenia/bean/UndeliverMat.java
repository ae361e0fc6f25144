package fenbenia.bean;

/**
 * Out-of-stock goods line of a bill (undelivermat/mat).
 */
public class UndeliverMat {

}
