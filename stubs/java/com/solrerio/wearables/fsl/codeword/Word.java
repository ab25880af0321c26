// Stand-in for the maker's wearables data library: one code word of a code-word filter.
package com.solrerio.wearables.fsl.codeword;

import java.io.Serializable;

public class Word implements Serializable {

    private String value;

    public String getValue() {
        return value;
    }
}
