// Stand-in for the maker's wearables data library: a notification filter on code words.
package com.solrerio.wearables.fsl.codeword;

import com.solrerio.wearables.fsl.shared.BaseFeatureModel;

import java.util.ArrayList;
import java.util.List;

public class WordGroup extends BaseFeatureModel {

    private List<Word> words = new ArrayList<>();

    public List<Word> getWords() {
        return words;
    }
}
