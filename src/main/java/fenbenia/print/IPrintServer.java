/*
 * Contract for print implementations: one no-argument, no-result printContent call.
 */
package fenbenia.print;

public interface IPrintServer {
    void printContent();
}
