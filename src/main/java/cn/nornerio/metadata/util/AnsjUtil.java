/*
 * Joins, with no separator, the names of all terms after the first term whose nature is "v", then
 * prints and returns the result.
 */
package cn.nornerio.metadata.util;

import java.util.List;

import org.ansj.domain.Term;

public class AnsjUtil {

    public static String nOfAfterV(List<Term> terms){
        StringBuffer stringBuffer = new StringBuffer();
        boolean begin = false;
        for(Term term : terms){
            String natureStr = term.getNatureStr();
            if(begin){
                stringBuffer.append(term.getName());
            }
            // The flag is set only after the append check, so the first verb itself is left out,
            // later verbs are kept, and with no "v" term the result is empty.
            if("v".equals(natureStr)){
                begin = true;
            }
        }
        System.out.println(stringBuffer);
        return stringBuffer.toString();
    }

    public static void main(String[] args) {
    }
}
