package net.fenvomex.sainikkrepl.screen;

/**
 * Multi-choice list of zaid crops, kept in the "zaidlist" preferences like the kharif list.
 */
public class ZaidListMultiActivity extends KhrifListMultiActivity {

    @Override
    protected String season() {
        return "zaid";
    }

    @Override
    protected String listName() {
        return "zaidlist";
    }
}
