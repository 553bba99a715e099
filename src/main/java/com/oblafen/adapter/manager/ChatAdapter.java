/*
 * Renders a chat conversation in a RecyclerView by picking one of eight row layouts from who sent
 * each message and whether it is text, an image, a video or a document. getItemViewType compares
 * the current user id from AppPreference with each entry's sender id and packs side and kind into
 * one integer. onCreateViewHolder maps that integer to a layout and a holder class, and
 * onBindViewHolder casts the holder back by the same integer and fills it from the Data entry at
 * that position. The adapter reads the caller's list directly, so the caller has to notify it
 * after changing that list. Tapping an image or video row opens ImageVideoDocumentDisplayActivity,
 * and tapping a document row opens a PDF viewer.
 */
package com.oblafen.adapter.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.oblafen.R;
import com.oblafen.activity.manager.ChatActivity;
import com.oblafen.activity.manager.ImageVideoDocumentDisplayActivity;
import com.oblafen.models.getChatHistory.Data;
import com.oblafen.preference.AppPreference;
import com.oblafen.utils.AndyUtils;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

/**
 * The integer codes returned by getItemViewType and the cases in onCreateViewHolder and
 * onBindViewHolder must stay in step: each of the eight codes appears in all three methods, so a
 * new message kind needs a code, a layout, a holder class and a bind case together.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ChatAdapter";
    /**
     * Context for Glide loads, Intents and Toasts; stored as a plain Activity, although the
     * constructor accepts only a ChatActivity.
     */
    private final Activity activity;
    /**
     * Source of the current user's id, which decides for every row whether it uses a right-side
     * layout for the user's own messages or a left-side layout for other people's.
     */
    private final AppPreference app_pref;
    /**
     * The caller's list itself, not a copy: every position used while binding, and later inside
     * click listeners, indexes into it.
     */
    private final ArrayList<Data> messageModelArrayList;
    /**
     * Last inflated row view; overwritten on every onCreateViewHolder call and used only within
     * that call.
     */
    private View itemView;

    /**
     * Stores references only; nothing is read or loaded until RecyclerView asks for item counts,
     * view types and holders.
     */
    public ChatAdapter(ChatActivity activity, ArrayList<Data> messageModelArrayList, AppPreference app_pref) {
        this.activity = activity;
        this.messageModelArrayList = messageModelArrayList;
        this.app_pref = app_pref;
    }

    /**
     * The tens digit gives the message kind (0 text, 1 image, 2 video, 3 document) and the units
     * digit gives the side: 1 for the current user's own messages, 0 or 2 for other people's. For
     * example, an own message of type "Image" gives 11, because equalsIgnoreCase ignores case, and
     * another user's video gives 22.
     */
    @Override
    public int getItemViewType(int position) {
        // A message counts as the user's own only when the stored user id equals the entry's
        // sender id exactly; any difference, including case or spacing, sends it to the receiver
        // branch.
        if (app_pref.getUserId().equals(messageModelArrayList.get(position).getSenderId())) {

            if (messageModelArrayList.get(position).getMessageType().equalsIgnoreCase("text")) {
                return 1;
            } else if (messageModelArrayList.get(position).getMessageType().equalsIgnoreCase("image")) {
                return 11;
            } else if (messageModelArrayList.get(position).getMessageType().equalsIgnoreCase("video")) {
                return 21;
            } else if (messageModelArrayList.get(position).getMessageType().equalsIgnoreCase("document")) {
                return 31;
            }
        } else {
            // Other users' messages: media codes end in 2 and text uses 0, which matches the
            // left-side layouts chosen in onCreateViewHolder.
            if (messageModelArrayList.get(position).getMessageType().equalsIgnoreCase("text")) {
                return 0;
            } else if (messageModelArrayList.get(position).getMessageType().equalsIgnoreCase("image")) {
                return 12;
            } else if (messageModelArrayList.get(position).getMessageType().equalsIgnoreCase("video")) {
                return 22;
            } else if (messageModelArrayList.get(position).getMessageType().equalsIgnoreCase("document")) {
                return 32;
            }
        }

        // Unknown message type: a text row on its sender's side
        return app_pref.getUserId().equals(messageModelArrayList.get(position).getSenderId()) ? 1 : 0;
    }

    /**
     * Inflates the layout that matches a code from getItemViewType, passing false so the view is
     * not attached to the parent and RecyclerView can add the row itself. Codes ending in 1 use
     * the right-side layouts and the others use the left-side ones.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_left_new, parent, false);
                viewHolder = new ViewHolderReceiver(itemView);
                break;
            case 1:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_right_new, parent, false);
                viewHolder = new ViewHolderSender(itemView);
                break;
            case 11:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_right_image_new, parent, false);
                viewHolder = new ViewHolderSenderWithImage(itemView);
                break;
            case 12:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_left_image_new, parent, false);
                viewHolder = new ViewHolderReceiverWithImage(itemView);
                break;
            case 21:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_right_video_new, parent, false);
                viewHolder = new ViewHolderSenderWithVideo(itemView);
                break;
            case 22:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_left_video_new, parent, false);
                viewHolder = new ViewHolderReceiverWithVideo(itemView);
                break;
            case 31:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_right_document_new, parent, false);
                viewHolder = new ViewHolderSenderWithDocument(itemView);
                break;
            case 32:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_left_document_new, parent, false);
                viewHolder = new ViewHolderReceiverWithDocument(itemView);
                break;
            default:
                viewHolder = null;
                break;
        }
        return viewHolder;
    }

    /**
     * Switches on the holder's own view type, which RecyclerView recorded from getItemViewType
     * when it created the holder, so each cast below matches the class built for that code in
     * onCreateViewHolder. The position is final so that click listeners can look the entry up
     * again when tapped.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        switch (holder.getItemViewType()) {
            // Other user's text row. The avatar comes from the sender image string, or from a
            // placeholder drawable when that string is null or empty.
            case 0:
                final ViewHolderReceiver receiver = (ViewHolderReceiver) holder;
                receiver.mTextViewUsername.setText(messageModelArrayList.get(position).getText());

                if (TextUtils.isEmpty(this.messageModelArrayList.get(position).getSenderImage())) {
                    Glide.with(activity).load(R.drawable.no_image_available).into(receiver.mImageViewUserProfileLeft);
                } else {
                    Glide.with(activity).load(Uri.parse(this.messageModelArrayList.get(position).getSenderImage())).into(receiver.mImageViewUserProfileLeft);
                }

                receiver.mTextViewMessageLeft.setText(messageModelArrayList.get(position).getText());

                // The time label is the string returned by AndyUtils.getlongtoago for the entry's
                // time value, and a null or empty result falls back to "just now". Every case
                // below repeats this rule for its own time view.
                if ((!TextUtils.isEmpty(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone())))) {
                    receiver.mTextViewLastMessageLeft.setText(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone()));
                } else {
                    receiver.mTextViewLastMessageLeft.setText("just now");
                }
                break;
            // Own text row, filled like case 0 but in the right-side layout, with the sender's
            // name written to the username view.
            case 1:
                final ViewHolderSender sender = (ViewHolderSender) holder;
                sender.mTextViewUsername.setText(messageModelArrayList.get(position).getSenderName());

                if (TextUtils.isEmpty(messageModelArrayList.get(position).getSenderImage())) {
                    Glide.with(activity).load(R.drawable.no_image_available).into(sender.mImageViewUserProfileLeft);
                } else {
                    Glide.with(activity).load(Uri.parse(messageModelArrayList.get(position).getSenderImage())).into(sender.mImageViewUserProfileLeft);
                }

                if (!TextUtils.isEmpty(messageModelArrayList.get(position).getText())) {
                    sender.mTextViewMessageLeft.setText(messageModelArrayList.get(position).getText());
                }

                if ((!TextUtils.isEmpty(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone())))) {
                    sender.mTextViewLastMessageLeft.setText(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone()));
                } else {
                    sender.mTextViewLastMessageLeft.setText("just now");
                }
                break;
            // Own image row: the avatar first, then the attached image, then its time label.
            case 11:
                final ViewHolderSenderWithImage image = (ViewHolderSenderWithImage) holder;

                if (TextUtils.isEmpty(messageModelArrayList.get(position).getSenderImage())) {
                    Glide.with(activity).load(R.drawable.no_image_available).into(image.mImageViewUserProfileLeft);
                } else {
                    Glide.with(activity).load(Uri.parse(messageModelArrayList.get(position).getSenderImage())).into(image.mImageViewUserProfileLeft);
                }

                // The tap listener is attached only when an image string exists, so a row showing
                // the placeholder does not open the viewer.
                if (TextUtils.isEmpty(messageModelArrayList.get(position).getChatImage())) {
                    Glide.with(activity).load(R.drawable.no_image_available).into(image.mSimpleDrawViewRight);
                } else {
                    Glide.with(activity).load(Uri.parse(messageModelArrayList.get(position).getChatImage())).into(image.mSimpleDrawViewRight);
                    image.mSimpleDrawViewRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The viewer gets the raw stored link and the message type (for
                            // example "image") under the keys "link" and "typesOfFile".
                            Intent intent = new Intent(activity, ImageVideoDocumentDisplayActivity.class);
                            intent.putExtra("link", messageModelArrayList.get(position).getChatImage());
                            intent.putExtra("typesOfFile", messageModelArrayList.get(position).getMessageType());
                            activity.startActivity(intent);
                        }
                    });
                }

                if (!TextUtils.isEmpty(messageModelArrayList.get(position).getChatImage()) && messageModelArrayList.get(position).getChatImage().contains("http")) {
                    Glide.with(activity).load(Uri.parse(messageModelArrayList.get(position).getChatImage())).into(image.mSimpleDrawViewRight);
                } else if (!TextUtils.isEmpty(messageModelArrayList.get(position).getChatImage())) {
                    Uri uri_out = Uri.fromFile(new File(messageModelArrayList.get(position).getChatImage()));
                    Glide.with(activity).load(uri_out).into(image.mSimpleDrawViewRight);
                }

                if ((!TextUtils.isEmpty(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone())))) {
                    image.mTextViewImageTimeZoneRight.setText(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone()));
                } else {
                    image.mTextViewImageTimeZoneRight.setText("just now");
                }
                break;
            // Other user's image row. Unlike case 11, the tap listener here is set whether or not
            // an image string exists.
            case 12:
                final ViewHolderReceiverWithImage viewHolderReceiverWithImage = (ViewHolderReceiverWithImage) holder;
                if (TextUtils.isEmpty(messageModelArrayList.get(position).getSenderImage())) {
                    Glide.with(activity).load(R.drawable.no_image_available).into(viewHolderReceiverWithImage.mImageViewUserProfileLeft);
                } else {
                    Glide.with(activity).load(Uri.parse(messageModelArrayList.get(position).getSenderImage())).into(viewHolderReceiverWithImage.mImageViewUserProfileLeft);
                }
                if (TextUtils.isEmpty(messageModelArrayList.get(position).getChatImage())) {
                    Glide.with(activity).load(R.drawable.no_image_available).into(viewHolderReceiverWithImage.mSimpleDrawViewLeft);
                } else {
                    Glide.with(activity).load(Uri.parse(messageModelArrayList.get(position).getChatImage())).into(viewHolderReceiverWithImage.mSimpleDrawViewLeft);
                }
                // The image string is parsed straight as a URI here; this row has no local-file
                // branch like the one in case 11.
                if (!TextUtils.isEmpty(messageModelArrayList.get(position).getChatImage()))
                    Glide.with(activity).load(Uri.parse(messageModelArrayList.get(position).getChatImage())).into(viewHolderReceiverWithImage.mSimpleDrawViewLeft);
                viewHolderReceiverWithImage.mSimpleDrawViewLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ImageVideoDocumentDisplayActivity.class);
                        intent.putExtra("link", messageModelArrayList.get(position).getChatImage());
                        intent.putExtra("typesOfFile", messageModelArrayList.get(position).getMessageType());
                        activity.startActivity(intent);
                    }
                });

                // The time label goes into a field whose name mentions video; this holder binds
                // that field to its image layout's time view.
                if (!TextUtils.isEmpty(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone()))) {
                    viewHolderReceiverWithImage.mTextViewVideoTimeZoneLeft.setText(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone()));
                } else {
                    viewHolderReceiverWithImage.mTextViewVideoTimeZoneLeft.setText("just now");
                }
                break;
            // Own video row: Glide loads the video string into an ImageView, and taps open the
            // viewer only when that string is non-empty.
            case 21:
                final ViewHolderSenderWithVideo video = (ViewHolderSenderWithVideo) holder;
                if (!TextUtils.isEmpty(messageModelArrayList.get(position).getVideo())) {
                    Glide.with(activity).load(Uri.parse(messageModelArrayList.get(position).getVideo())).into(video.mivSimpleDrawViewRight);
                    video.mivSimpleDrawViewRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, ImageVideoDocumentDisplayActivity.class);
                            intent.putExtra("link", messageModelArrayList.get(position).getVideo());
                            intent.putExtra("typesOfFile", messageModelArrayList.get(position).getMessageType());
                            activity.startActivity(intent);
                        }
                    });
                }

                // Uses the same choice as the image row in case 11: strings containing "http" load
                // as URIs and anything else loads as a local file path.
                if (!TextUtils.isEmpty(messageModelArrayList.get(position).getVideo()) && messageModelArrayList.get(position).getVideo().contains("http")) {
                    Glide.with(activity).load(Uri.parse(messageModelArrayList.get(position).getVideo())).into(video.mivSimpleDrawViewRight);
                } else if (!TextUtils.isEmpty(messageModelArrayList.get(position).getVideo())) {
                    Uri uri_out = Uri.fromFile(new File(messageModelArrayList.get(position).getVideo()));
                    Glide.with(activity).load(uri_out).into(video.mivSimpleDrawViewRight);
                }

                if (!TextUtils.isEmpty(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone()))) {
                    video.mTextViewLastVideoTimeZoneRight.setText(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone()));
                } else {
                    video.mTextViewLastVideoTimeZoneRight.setText("just now");
                }
                break;
            // Other user's video row, filled the same way as case 21 but in the left-side views.
            case 22:
                final ViewHolderReceiverWithVideo viewHolderReceiverWithVideo = (ViewHolderReceiverWithVideo) holder;
                if (!TextUtils.isEmpty(messageModelArrayList.get(position).getVideo())) {
                    Glide.with(activity).load(Uri.parse(messageModelArrayList.get(position).getVideo())).into(viewHolderReceiverWithVideo.mivSimpleDrawViewLeft);
                    viewHolderReceiverWithVideo.mivSimpleDrawViewLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, ImageVideoDocumentDisplayActivity.class);
                            intent.putExtra("link", messageModelArrayList.get(position).getVideo());
                            intent.putExtra("typesOfFile", messageModelArrayList.get(position).getMessageType());
                            activity.startActivity(intent);
                        }
                    });
                }
                if (!TextUtils.isEmpty(messageModelArrayList.get(position).getVideo()) && messageModelArrayList.get(position).getVideo().contains("http")) {
                    Glide.with(activity).load(Uri.parse(messageModelArrayList.get(position).getVideo())).into(viewHolderReceiverWithVideo.mivSimpleDrawViewLeft);
                } else if (!TextUtils.isEmpty(messageModelArrayList.get(position).getVideo())) {
                    Uri uri_out = Uri.fromFile(new File(messageModelArrayList.get(position).getVideo()));
                    Glide.with(activity).load(uri_out).into(viewHolderReceiverWithVideo.mivSimpleDrawViewLeft);
                }

                if (!TextUtils.isEmpty(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone()))) {
                    viewHolderReceiverWithVideo.mTextViewTimeZoneVideoLeft.setText(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone()));
                } else {
                    viewHolderReceiverWithVideo.mTextViewTimeZoneVideoLeft.setText("just now");
                }

                break;
            case 31:

                // Own document row. The label shows only the last path segment of the stored
                // string, so files/a/report.pdf shows as report.pdf; FilenameUtils.getName returns
                // null for a null string.
                final ViewHolderSenderWithDocument document = (ViewHolderSenderWithDocument) holder;

                document.mTextViewDocumentLinkRight.setText(FilenameUtils.getName(messageModelArrayList.get(position).getChatImage()));

                // The click first looks for a downloaded copy and otherwise hands the stored
                // string itself to another app.
                document.mTextViewDocumentLinkRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks in the public Downloads directory for a file with the same name.
                        // Only the name is matched, so any file there with that name is the one
                        // opened.
                        File pdfFile = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOWNLOADS), FilenameUtils.getName(messageModelArrayList.get(position).getChatImage()));
                        if (pdfFile.exists()) {
                            // A local copy is opened with ACTION_VIEW as application/pdf through a
                            // file URI. FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back
                            // stack once the user leaves it.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());

                            builder.detectFileUriExposure();
                            // When no installed app handles the intent, startActivity throws
                            // ActivityNotFoundException, which is shown as a long Toast rather
                            // than crashing the chat.
                            try {
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(activity,
                                        "No Application available to view pdf", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            // With no local copy, the stored string is opened with ACTION_VIEW and
                            // no MIME type, so which app handles it depends on the URI alone.
                            String pdf_path = messageModelArrayList.get(position).getChatImage();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(pdf_path));
                            try {
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(activity,
                                        "No Application available to view pdf", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });

                if ((!TextUtils.isEmpty(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone())))) {
                    document.mTextViewDocumentTimeZoneRight.setText(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone()));
                } else {
                    document.mTextViewDocumentTimeZoneRight.setText("just now");
                }
                break;
            case 32:
                // Other user's document row; the name label, the Downloads lookup, the fallback
                // and the error Toast all match case 31 but use the left-side views.
                final ViewHolderReceiverWithDocument receiverWithDocument = (ViewHolderReceiverWithDocument) holder;

                receiverWithDocument.mTextViewDocumentLinkLeft.setText(FilenameUtils.getName(messageModelArrayList.get(position).getChatImage()));
                receiverWithDocument.mTextViewDocumentLinkLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File pdfFile = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOWNLOADS), FilenameUtils.getName(messageModelArrayList.get(position).getChatImage()));
                        if (pdfFile.exists()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());

                            builder.detectFileUriExposure();
                            try {
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(activity,
                                        "No Application available to view pdf", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            String pdf_path = messageModelArrayList.get(position).getChatImage();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(pdf_path));
                            try {
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(activity,
                                        "No Application available to view pdf", Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                });
                if ((!TextUtils.isEmpty(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone())))) {
                    receiverWithDocument.mTextViewDocumentTimeZoneLeft.setText(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone()));
                } else {
                    receiverWithDocument.mTextViewDocumentTimeZoneLeft.setText("just now");
                }
                break;
        }

    }

    /**
     * One row per list entry; an empty list shows no rows, and getItemViewType is then never
     * called.
     */
    @Override
    public int getItemCount() {
        return messageModelArrayList.size();
    }

    /**
     * Holder for code 21. The views are found once here so that binding, which can run many times
     * as rows are recycled, does not search the view tree again.
     */
    private class ViewHolderSenderWithVideo extends RecyclerView.ViewHolder {
        private final TextView mTextViewUsername;
        private final TextView mTextViewLastVideoTimeZoneRight;
        private final ImageView mivSimpleDrawViewRight;
        private final ImageView ivPlay;

        public ViewHolderSenderWithVideo(View view) {
            super(view);
            mivSimpleDrawViewRight = view.findViewById(R.id.mivSimpleDrawViewRight);
            ivPlay = view.findViewById(R.id.ivPlay);
            mTextViewLastVideoTimeZoneRight = view.findViewById(R.id.mTextViewLastVideoTimeZoneRight);
            mTextViewUsername = view.findViewById(R.id.mTextViewUsername);
        }
    }

    /**
     * Holder for code 22; it looks up the left-side counterparts of the views in the code 21
     * holder.
     */
    private class ViewHolderReceiverWithVideo extends RecyclerView.ViewHolder {
        private final ImageView ivPlay;
        private final TextView mTextViewUsername;
        private final ImageView mivSimpleDrawViewLeft;
        private final TextView mTextViewTimeZoneVideoLeft;

        public ViewHolderReceiverWithVideo(View view) {
            super(view);
            mivSimpleDrawViewLeft = view.findViewById(R.id.mivSimpleDrawViewLeft);
            ivPlay = view.findViewById(R.id.ivPlay);
            mTextViewUsername = view.findViewById(R.id.mTextViewUsername);
            mTextViewTimeZoneVideoLeft = view.findViewById(R.id.mTextViewTimeZoneVideoLeft);
        }
    }

    /**
     * Holder for code 32: the tappable file-name label and the time label.
     */
    private class ViewHolderReceiverWithDocument extends RecyclerView.ViewHolder {
        private final TextView mTextViewDocumentLinkLeft, mTextViewDocumentTimeZoneLeft;

        public ViewHolderReceiverWithDocument(View view) {
            super(view);
            mTextViewDocumentLinkLeft = view.findViewById(R.id.mTextViewDocumentLinkLeft);
            mTextViewDocumentTimeZoneLeft = view.findViewById(R.id.mTextViewDocumentTimeZoneLeft);
        }
    }

    /**
     * Holder for code 31, with the same two views as the code 32 holder but taken from the
     * right-side document layout.
     */
    private class ViewHolderSenderWithDocument extends RecyclerView.ViewHolder {
        private final TextView mTextViewDocumentLinkRight, mTextViewDocumentTimeZoneRight;

        public ViewHolderSenderWithDocument(View view) {
            super(view);
            mTextViewDocumentLinkRight = view.findViewById(R.id.mTextViewDocumentLinkRight);
            mTextViewDocumentTimeZoneRight = view.findViewById(R.id.mTextViewDocumentTimeZoneRight);
        }
    }

    /**
     * Holder for code 11: the attached image, the sender avatar and the time label.
     */
    private class ViewHolderSenderWithImage extends RecyclerView.ViewHolder {
        private final TextView mTextViewUsername;
        private final TextView mTextViewImageTimeZoneRight;
        private final ImageView mSimpleDrawViewRight, mImageViewUserProfileLeft;

        public ViewHolderSenderWithImage(View view) {
            super(view);
            mTextViewUsername = view.findViewById(R.id.mTextViewUsername);
            // The username view is hidden once, at creation; case 11 never touches it, so image
            // rows show no name.
            mTextViewUsername.setVisibility(View.GONE);
            mSimpleDrawViewRight = view.findViewById(R.id.mSimpleDrawViewRight);
            mImageViewUserProfileLeft = view.findViewById(R.id.mImageViewUserProfileLeft);
            mTextViewImageTimeZoneRight = view.findViewById(R.id.mTextViewImageTimeZoneRight);
        }
    }

    /**
     * Holder for code 12. Its time label field has a name that mentions video, but it is the time
     * view of the left-side image layout.
     */
    private class ViewHolderReceiverWithImage extends RecyclerView.ViewHolder {

        private final TextView mTextViewUsername;
        private final TextView mTextViewVideoTimeZoneLeft;
        private final ImageView mSimpleDrawViewLeft, mImageViewUserProfileLeft;

        public ViewHolderReceiverWithImage(View view) {
            super(view);

            mTextViewUsername = view.findViewById(R.id.mTextViewUsername);
            // Hidden at creation, and case 12 never changes it.
            mTextViewUsername.setVisibility(View.GONE);

            mSimpleDrawViewLeft = view.findViewById(R.id.mSimpleDrawViewLeft);
            mTextViewVideoTimeZoneLeft = view.findViewById(R.id.mTextViewVideoTimeZoneLeft);
            mImageViewUserProfileLeft = view.findViewById(R.id.mImageViewUserProfileLeft);
        }
    }

    /**
     * Holder for code 1, the current user's plain text messages.
     */
    private class ViewHolderSender extends RecyclerView.ViewHolder {
        private final TextView mTextViewUsername;
        private final TextView mTextViewMessageLeft;
        private final TextView mTextViewLastMessageLeft;
        private final ImageView mImageViewUserProfileLeft;

        public ViewHolderSender(View view) {
            super(view);
            mTextViewUsername = view.findViewById(R.id.mTextViewUsername);
            // Hidden at creation; case 1 still writes the sender name into it, and that text stays
            // invisible.
            mTextViewUsername.setVisibility(View.GONE);
            mTextViewMessageLeft = view.findViewById(R.id.mTextViewMessageLeft);
            mTextViewLastMessageLeft = view.findViewById(R.id.mTextViewLastMessageLeft);
            mImageViewUserProfileLeft = view.findViewById(R.id.mImageViewUserProfileLeft);
        }
    }

    /**
     * Holder for code 0, other users' plain text messages; it uses the same view ids as the code 1
     * holder but from the left-side layout.
     */
    private class ViewHolderReceiver extends RecyclerView.ViewHolder {
        private final TextView mTextViewUsername;
        private final TextView mTextViewMessageLeft;
        private final TextView mTextViewLastMessageLeft;
        private final ImageView mImageViewUserProfileLeft;

        public ViewHolderReceiver(View view) {
            super(view);
            mTextViewUsername = view.findViewById(R.id.mTextViewUsername);
            // Hidden at creation, so the message text that case 0 writes here is not shown; the
            // visible copy goes to mTextViewMessageLeft.
            mTextViewUsername.setVisibility(View.GONE);
            mTextViewMessageLeft = view.findViewById(R.id.mTextViewMessageLeft);
            mTextViewLastMessageLeft = view.findViewById(R.id.mTextViewLastMessageLeft);
            mImageViewUserProfileLeft = view.findViewById(R.id.mImageViewUserProfileLeft);
        }
    }
}
