/*
 * Wraps one suggestion string, as produced by the parser in SuggestionApi.fetchSuggestions.
 */
package com.alravik.floattool.bean;

public class SuggestionBean {
    public String word;
    public SuggestionBean(String word) {
        this.word = word;
    }
}
