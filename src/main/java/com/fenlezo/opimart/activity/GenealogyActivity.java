package com.fenlezo.opimart.activity;

/**
 * Placement tree: the Direct Tree screen, listing the members placed under the given id.
 */
public class GenealogyActivity extends DirectTreeActivity {

    @Override
    protected String getTreeMethod() {
        return "PlacementTree";
    }
}
