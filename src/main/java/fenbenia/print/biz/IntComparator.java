/*
 * Orders Integers ascending by subtraction; MissPrintHint sorts bill numbers with it.
 */
package fenbenia.print.biz;

import java.util.Comparator;

class IntComparator implements Comparator<Integer>{
    @Override
    public int compare(Integer seq1, Integer seq2) {
           return seq1-seq2;
    }
}
