package com.daldato.feedback.provider.helper;

import android.net.Uri;
import android.provider.BaseColumns;

import com.daldato.baselibrary.LibraryConfig;

/**
 * Defines the contract between the feedback provider and its clients.
 */
public final class FeedbackContract {

    /**
     * Every content URI below is built from this authority, so it has to match the authority the
     * provider is registered under.
     */
    public static final String authority = LibraryConfig.FEEDBACK_AUTHORITY;


    /**
     * Each nested class exposes _id through BaseColumns plus one table URI. Appending a row id
     * addresses a single row, for example records/5.
     */
    public static final class Records implements BaseColumns {

        /**
         * The content:// style URL for table records
         */
        public static final Uri recordsUri =
            Uri.parse("content://" + authority + "/records");

    }

    public static final class Attachments implements BaseColumns {

        /**
         * The content:// style URL for table atts
         */
        public static final Uri attachmentsUri =
            Uri.parse("content://" + authority + "/atts");

    }

    public static final class HotTopics implements BaseColumns {

        /**
         * The content:// style URL for table hottopics
         */
        public static final Uri hotTopicsUri =
            Uri.parse("content://" + authority + "/hottopics");

    }

    public static final class Topics implements BaseColumns {

        /**
         * The content:// style URL for table topics
         */
        public static final Uri topicsUri =
            Uri.parse("content://" + authority + "/topics");

    }
}
