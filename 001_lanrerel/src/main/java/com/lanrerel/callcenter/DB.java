package com.lanrerel.callcenter;

import java.io.IOException;
import java.util.Collection;

    /**
     * An interface for a Prospect database.
     */
    public interface DB{
    /**
     * All Prospects that are registered in this DB.
     */
        Collection
            getProspects() throws IOException;

    /**
     * The given CallProfile has already been added to the Prospect linked
     * to it.
     *
     * This method should update the already stored Prospect entry
     * accordingly.
     */
        void storeCallProfile(CallProfile c) throws IOException;

    /**
     * To store a CallProfile's Answer objects into the DB.
     */
        void storeAnswerDetails(CallProfile c) throws IOException;
    }
