/*
 * Renders a chat history in a RecyclerView, choosing one of eight row layouts per message from two
 * facts: whether the message's sender id equals the logged-in user id held in AppPreference, and
 * the message type string (text, image, video or document). getItemViewType packs those two facts
 * into an integer code. onCreateViewHolder maps each code to a layout and a matching holder class.
 * onBindViewHolder casts the holder back by the same code and fills in avatar, body and a relative
 * time label. Image, video and document rows attach click listeners that pass the item's link and
 * type either to ImageVideoDocumentDisplayActivity or to an external viewer. The list is stored as
 * given rather than copied, so later changes the caller makes to it are what the adapter shows
 * once it is notified.
 */
package com.oblafen.adapter.employee;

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
import com.oblafen.activity.manager.ImageVideoDocumentDisplayActivity;
import com.oblafen.models.getChatHistory.Data;
import com.oblafen.preference.AppPreference;
import com.oblafen.utils.AndyUtils;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

/**
 * Adapter over a heterogeneous list. Every row's layout and holder class follow from the integer
 * code returned by getItemViewType, so the three overridden callbacks must agree on the same set
 * of codes.
 */
public class EmpChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ChatAdapter";
    /**
     * Message rows in display order. Adapter positions index straight into this list, so
     * getItemCount and every bind read its current contents, and every click handler reads it
     * again at click time.
     */
    private final ArrayList<Data> messageModelArrayList;
    private final Activity activity;
    /**
     * Source of the current user's id. Comparing it with each message's sender id separates the
     * user's own messages, which use layouts whose names contain right, from everyone else's,
     * which use layouts whose names contain left.
     */
    private final AppPreference app_pref;
    /**
     * Scratch reference to the most recently inflated row. Each holder keeps its own view through
     * its super constructor, so this field is only a temporary inside onCreateViewHolder.
     */
    private View itemView;

    /**
     * Keeps the activity both as the Glide lifecycle owner and as the context for starting viewer
     * activities and showing toasts.
     */
    public EmpChatAdapter(Activity activity, ArrayList<Data> messageModelArrayList, AppPreference app_pref) {
        this.activity = activity;
        this.messageModelArrayList = messageModelArrayList;
        this.app_pref = app_pref;
    }

    /**
     * Encodes the side and the kind of a row into one code. Own messages map text to 1, image to
     * 11, video to 21 and document to 31; other senders' messages map to 0, 12, 22 and 32. The
     * type comparison ignores case. For example, a message whose sender id equals the user id and
     * whose type is "Video" yields 21.
     */
    @Override
    public int getItemViewType(int position) {
        // The stored user id is the receiver of equals, so it has to be non-null here. A null
        // sender id on the message simply counts as someone else's message.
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
        // Any type string other than the four known ones falls through to here and is drawn as a
        // plain text row on the correct side. For example, an own message of type "audio" yields
        // 1.
        return app_pref.getUserId().equals(messageModelArrayList.get(position).getSenderId()) ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // One case per code that getItemViewType can produce. Each case inflates with attachToRoot
        // false, because RecyclerView attaches the row itself.
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_item_left_new, viewGroup, false);
                return new ViewHolderReceiver(itemView);
            case 1:
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_item_right_new, viewGroup, false);
                return new ViewHolderSender(itemView);
            case 11:
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_list_item_right_image_new, viewGroup, false);
                return new ViewHolderSenderWithImage(itemView);
            case 12:
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_list_item_left_image_new, viewGroup, false);
                return new ViewHolderReceiverWithImage(itemView);
            case 21:
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_list_item_right_video_new, viewGroup, false);
                return new ViewHolderSenderWithVideo(itemView);
            case 22:
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_list_item_left_video_new, viewGroup, false);
                return new ViewHolderReceiverWithVideo(itemView);
            case 31:
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_item_right_document_new, viewGroup, false);
                return new ViewHolderSenderWithDocument(itemView);
            case 32:
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_item_left_document_new, viewGroup, false);
                return new ViewHolderReceiverWithDocument(itemView);
        }
        // Never reached for codes from getItemViewType, since that method returns only the eight
        // values handled above.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Switches on the type the holder was created with rather than recomputing it from the
        // list, so each cast below matches the class built in onCreateViewHolder.
        switch (viewHolder.getItemViewType()) {
            case 0:
                ViewHolderReceiver holderReceiver = (ViewHolderReceiver) viewHolder;
                // The holder constructor sets this view to GONE, so the message text placed here
                // is not visible. The visible body is the TextView set a few lines below.
                holderReceiver.mTextViewUsername.setText(messageModelArrayList.get(position).getText());
                // TextUtils.isEmpty is true for both null and "", so a missing avatar string falls
                // back to the bundled placeholder drawable instead of parsing an empty Uri.
                if (TextUtils.isEmpty(messageModelArrayList.get(position).getSenderImage())) {
                    Glide.with(activity).load(R.drawable.no_image_available).into(holderReceiver.mImageViewUserProfileLeft);
                } else {
                    Glide.with(activity).load(Uri.parse(messageModelArrayList.get(position).getSenderImage())).into(holderReceiver.mImageViewUserProfileLeft);
                }
                holderReceiver.mTextViewMessageLeft.setText(messageModelArrayList.get(position).getText());
                // AndyUtils.getlongtoago turns the message's TimeZone value into the time label.
                // It is called once for the test and again for the text. An empty or null result
                // shows the fixed text "just now" instead.
                if (!TextUtils.isEmpty(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone())))
                    holderReceiver.mTextViewLastMessageLeft.setText(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone()));
                else
                    holderReceiver.mTextViewLastMessageLeft.setText("just now");
                break;
            case 1:
                ViewHolderSender holderSender = (ViewHolderSender) viewHolder;
                // For own text rows the sender's name goes into the username view, which the
                // constructor hides as well.
                holderSender.mTextViewUsername.setText(messageModelArrayList.get(position).getSenderName());
                if (TextUtils.isEmpty(messageModelArrayList.get(position).getSenderImage())) {
                    Glide.with(activity).load(R.drawable.no_image_available).into(holderSender.mImageViewUserProfileLeft);
                } else {
                    Glide.with(activity).load((Uri.parse(messageModelArrayList.get(position).getSenderImage()))).into(holderSender.mImageViewUserProfileLeft);
                }
                holderSender.mTextViewMessageLeft.setText(messageModelArrayList.get(position).getText());
                if (!TextUtils.isEmpty(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone())))
                    holderSender.mTextViewLastMessageLeft.setText(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone()));
                else
                    holderSender.mTextViewLastMessageLeft.setText("just now");
                break;
            case 11:
                ViewHolderSenderWithImage withImageRight = (ViewHolderSenderWithImage) viewHolder;
                if (TextUtils.isEmpty(messageModelArrayList.get(position).getSenderImage())) {
                    Glide.with(activity).load(R.drawable.no_image_available).into(withImageRight.mImageViewUserProfileLeft);
                } else {
                    Glide.with(activity).load(Uri.parse(messageModelArrayList.get(position).getSenderImage())).into(withImageRight.mImageViewUserProfileLeft);
                }
                // With no chat image, the row shows the placeholder and no click listener is
                // attached in this branch.
                if (TextUtils.isEmpty(messageModelArrayList.get(position).getChatImage())) {
                    Glide.with(activity).load(R.drawable.no_image_available).into(withImageRight.mSimpleDrawViewRight);
                } else {
                    Glide.with(activity).load(Uri.parse(messageModelArrayList.get(position).getChatImage())).into(withImageRight.mSimpleDrawViewRight);
                    // position is the final parameter captured from this bind. A tap therefore
                    // reads the list entry at that index at tap time and sends its link under
                    // "link" and its type under "typesOfFile" to
                    // ImageVideoDocumentDisplayActivity.
                    withImageRight.mSimpleDrawViewRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, ImageVideoDocumentDisplayActivity.class);
                            intent.putExtra("link", messageModelArrayList.get(position).getChatImage());
                            intent.putExtra("typesOfFile", messageModelArrayList.get(position).getMessageType());
                            activity.startActivity(intent);
                        }
                    });
                }

                if (messageModelArrayList.get(position).getChatImage().contains("http")) {
                    Glide.with(activity).load(Uri.parse(messageModelArrayList.get(position).getChatImage())).into(withImageRight.mSimpleDrawViewRight);
                } else {
                    Uri uri = Uri.fromFile(new File(messageModelArrayList.get(position).getChatImage()));
                    Glide.with(activity).load(uri).into(withImageRight.mSimpleDrawViewRight);

                }

                // The time label for own image rows lives in mTextViewImageTimeZoneRight, with the
                // same "just now" fallback as the other rows.
                if (!TextUtils.isEmpty(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone())))
                    withImageRight.mTextViewImageTimeZoneRight.setText(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone()));
                else
                    withImageRight.mTextViewImageTimeZoneRight.setText("just now");
                break;
            case 12:
                ViewHolderReceiverWithImage withImageLeft = (ViewHolderReceiverWithImage) viewHolder;
                // In received image rows the sender avatar string is parsed and loaded directly,
                // without the empty-string placeholder branch that the other row types use.
                Glide.with(activity).load(Uri.parse(messageModelArrayList.get(position).getSenderImage())).into(withImageLeft.mImageViewUserProfileLeft);
                // An empty chat image first shows the placeholder. The unconditional load below
                // then runs for every value.
                if (TextUtils.isEmpty(messageModelArrayList.get(position).getChatImage())) {
                    Glide.with(activity).load(R.drawable.no_image_available).into(withImageLeft.mSimpleDrawViewLeft);
                } else {
                    Glide.with(activity).load(Uri.parse(messageModelArrayList.get(position).getChatImage())).into(withImageLeft.mSimpleDrawViewLeft);
                }

                // Reloads the chat image into the same target, which replaces the request made
                // just above. The click listener that follows is attached for every received image
                // row, whether or not a link is present.
                Glide.with(activity).load(Uri.parse(messageModelArrayList.get(position).getChatImage())).into(withImageLeft.mSimpleDrawViewLeft);
                withImageLeft.mSimpleDrawViewLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, ImageVideoDocumentDisplayActivity.class);
                        intent.putExtra("link", messageModelArrayList.get(position).getChatImage());
                        intent.putExtra("typesOfFile", messageModelArrayList.get(position).getMessageType());
                        activity.startActivity(intent);
                    }
                });
                // The received-image layout names its time label mTextViewVideoTimeZoneLeft. It
                // still shows the image message's relative time.
                if (!TextUtils.isEmpty(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone())))
                    withImageLeft.mTextViewVideoTimeZoneLeft.setText(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone()));
                else
                    withImageLeft.mTextViewVideoTimeZoneLeft.setText("just now");
                break;
            case 21:
                ViewHolderSenderWithVideo withVideoRight = (ViewHolderSenderWithVideo) viewHolder;
                // A non-empty video link is loaded through Glide into the preview ImageView, and
                // tapping the preview opens the viewer with that link and the message type.
                if (!TextUtils.isEmpty(messageModelArrayList.get(position).getVideo())) {
                    Glide.with(activity).load(Uri.parse(messageModelArrayList.get(position).getVideo())).into(withVideoRight.mivSimpleDrawViewRight);
                    withVideoRight.mivSimpleDrawViewRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, ImageVideoDocumentDisplayActivity.class);
                            intent.putExtra("link", messageModelArrayList.get(position).getVideo());
                            intent.putExtra("typesOfFile", messageModelArrayList.get(position).getMessageType());
                            activity.startActivity(intent);
                        }
                    });

                }
                // Same split as for images: links containing "http" load as URIs, and other
                // strings are read as local file paths. Whichever load runs last into
                // mivSimpleDrawViewRight is the one displayed.
                if (messageModelArrayList.get(position).getVideo().contains("http")) {
                    Glide.with(activity).load(Uri.parse(messageModelArrayList.get(position).getVideo())).into(withVideoRight.mivSimpleDrawViewRight);
                } else {
                    Uri uri = Uri.fromFile(new File(messageModelArrayList.get(position).getVideo()));
                    Glide.with(activity).load(uri).into(withVideoRight.mivSimpleDrawViewRight);

                }


                // The own-video time label uses mTextViewLastVideoTimeZoneRight.
                if (!TextUtils.isEmpty(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone())))
                    withVideoRight.mTextViewLastVideoTimeZoneRight.setText(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone()));
                else
                    withVideoRight.mTextViewLastVideoTimeZoneRight.setText("just now");
                break;
            case 22:
                ViewHolderReceiverWithVideo withVideoLeft = (ViewHolderReceiverWithVideo) viewHolder;
                // Mirror of the own-video branch for received videos, targeting the left preview
                // view.
                if (!TextUtils.isEmpty(messageModelArrayList.get(position).getVideo())) {
                    Glide.with(activity).load(Uri.parse(messageModelArrayList.get(position).getVideo())).into(withVideoLeft.mivSimpleDrawViewLeft);
                    withVideoLeft.mivSimpleDrawViewLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, ImageVideoDocumentDisplayActivity.class);
                            intent.putExtra("link", messageModelArrayList.get(position).getVideo());
                            intent.putExtra("typesOfFile", messageModelArrayList.get(position).getMessageType());
                            activity.startActivity(intent);
                        }
                    });

                }

                // Local or remote choice for received videos, using the same "http" substring test
                // as above.
                if (messageModelArrayList.get(position).getVideo().contains("http")) {
                    Glide.with(activity).load(Uri.parse(messageModelArrayList.get(position).getVideo())).into(withVideoLeft.mivSimpleDrawViewLeft);
                } else {
                    Uri uri = Uri.fromFile(new File(messageModelArrayList.get(position).getVideo()));
                    Glide.with(activity).load(uri).into(withVideoLeft.mivSimpleDrawViewLeft);

                }

                // The received-video time label is mTextViewTimeZoneVideoLeft.
                if (!TextUtils.isEmpty(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone())))
                    withVideoLeft.mTextViewTimeZoneVideoLeft.setText(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone()));
                else
                    withVideoLeft.mTextViewTimeZoneVideoLeft.setText("just now");
                break;
            case 31:
                ViewHolderSenderWithDocument withDocumentRight = (ViewHolderSenderWithDocument) viewHolder;
                // Document rows keep their link in the chat image field. FilenameUtils.getName
                // keeps only the text after the last slash or backslash, so "docs/report.pdf" is
                // shown as "report.pdf".
                withDocumentRight.mTextViewDocumentLinkRight.setText(FilenameUtils.getName(messageModelArrayList.get(position).getChatImage()));
                withDocumentRight.mTextViewDocumentLinkRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        File file;
                        // Looks for a file of that same name in the public Downloads directory.
                        // The existence test runs on every tap, so a file saved after binding is
                        // still found.
                        file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), FilenameUtils.getName(messageModelArrayList.get(position).getChatImage()));
                        if (file.exists()) {
                            // A local copy is opened with ACTION_VIEW and the fixed MIME type
                            // application/pdf, whatever the file's extension.
                            // FLAG_ACTIVITY_NO_HISTORY keeps the viewer off the back stack once
                            // the user leaves it.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());
                            builder.detectFileUriExposure();
                            try {
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(activity, "No Application available to view pdf", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // With no local copy, the stored link itself is handed to ACTION_VIEW
                            // with no MIME type, leaving the system to pick a handler from the
                            // Uri.
                            String url = messageModelArrayList.get(position).getChatImage();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            activity.startActivity(i);
                        }

                    }

                });


                // The own-document time label is mTextViewDocumentTimeZoneRight, with the usual
                // "just now" fallback.
                if (!TextUtils.isEmpty(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone())))
                    withDocumentRight.mTextViewDocumentTimeZoneRight.setText(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone()));
                else
                    withDocumentRight.mTextViewDocumentTimeZoneRight.setText("just now");
                break;
            case 32:
                ViewHolderReceiverWithDocument withDocumentLeft = (ViewHolderReceiverWithDocument) viewHolder;
                // Received documents repeat the own-document logic: the name comes from the chat
                // image field, and a tap checks Downloads first and then falls back to the link.
                withDocumentLeft.mTextViewDocumentLinkLeft.setText(FilenameUtils.getName(messageModelArrayList.get(position).getChatImage()));
                withDocumentLeft.mTextViewDocumentLinkLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        File file;
                        // Same Downloads lookup by bare file name. Two different links that share
                        // a final name therefore resolve to the same local file.
                        file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), FilenameUtils.getName(messageModelArrayList.get(position).getChatImage()));
                        if (file.exists()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());
                            builder.detectFileUriExposure();
                            try {
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(activity, "No Application available to view pdf", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            String url = messageModelArrayList.get(position).getChatImage();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            activity.startActivity(i);
                        }

                    }

                });
                // The received-document time label is mTextViewDocumentTimeZoneLeft.
                if (!TextUtils.isEmpty(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone())))
                    withDocumentLeft.mTextViewDocumentTimeZoneLeft.setText(AndyUtils.getlongtoago(messageModelArrayList.get(position).getTimeZone()));
                else
                    withDocumentLeft.mTextViewDocumentTimeZoneLeft.setText("just now");
                break;
        }

    }

    /**
     * The row count is the list's current size. An empty list shows no rows, and none of the
     * binding code runs.
     */
    @Override
    public int getItemCount() {
        return messageModelArrayList.size();
    }


    /**
     * Views for a received text row: a hidden username, the message body, the time label and the
     * sender avatar.
     */
    private class ViewHolderReceiver extends RecyclerView.ViewHolder {
        private final TextView mTextViewUsername;
        private final TextView mTextViewMessageLeft;
        private final TextView mTextViewLastMessageLeft;
        private final ImageView mImageViewUserProfileLeft;

        public ViewHolderReceiver(View itemView) {
            super(itemView);

            mTextViewUsername = itemView.findViewById(R.id.mTextViewUsername);
            // Hidden once at creation. Binding never makes it visible again, so recycled holders
            // stay hidden too.
            mTextViewUsername.setVisibility(View.GONE);
            mTextViewMessageLeft = itemView.findViewById(R.id.mTextViewMessageLeft);
            mTextViewLastMessageLeft = itemView.findViewById(R.id.mTextViewLastMessageLeft);
            mImageViewUserProfileLeft = itemView.findViewById(R.id.mImageViewUserProfileLeft);
        }
    }

    /**
     * Views for an own text row. It uses the same view ids as the received row but is inflated
     * from the right-side layout.
     */
    private class ViewHolderSender extends RecyclerView.ViewHolder {
        private final TextView mTextViewUsername;
        private final TextView mTextViewMessageLeft;
        private final TextView mTextViewLastMessageLeft;
        private final ImageView mImageViewUserProfileLeft;

        public ViewHolderSender(View itemView) {
            super(itemView);

            mTextViewUsername = itemView.findViewById(R.id.mTextViewUsername);
            mTextViewUsername.setVisibility(View.GONE);
            mTextViewMessageLeft = itemView.findViewById(R.id.mTextViewMessageLeft);
            mTextViewLastMessageLeft = itemView.findViewById(R.id.mTextViewLastMessageLeft);
            mImageViewUserProfileLeft = itemView.findViewById(R.id.mImageViewUserProfileLeft);
        }
    }

    /**
     * Views for a received image row: the picture, its time label, which uses the video-named id,
     * and the sender avatar. The username view is hidden.
     */
    private class ViewHolderReceiverWithImage extends RecyclerView.ViewHolder {
        private final TextView mTextViewUsername;
        private final ImageView mSimpleDrawViewLeft;
        private final TextView mTextViewVideoTimeZoneLeft;
        private final ImageView mImageViewUserProfileLeft;

        public ViewHolderReceiverWithImage(View itemView) {
            super(itemView);
            mTextViewUsername = itemView.findViewById(R.id.mTextViewUsername);
            mTextViewUsername.setVisibility(View.GONE);
            mSimpleDrawViewLeft = itemView.findViewById(R.id.mSimpleDrawViewLeft);
            mTextViewVideoTimeZoneLeft = itemView.findViewById(R.id.mTextViewVideoTimeZoneLeft);
            mImageViewUserProfileLeft = itemView.findViewById(R.id.mImageViewUserProfileLeft);
        }
    }

    /**
     * Views for an own image row: the picture, the avatar and mTextViewImageTimeZoneRight. The
     * username view is hidden.
     */
    private class ViewHolderSenderWithImage extends RecyclerView.ViewHolder {
        private final TextView mTextViewUsername;
        private final ImageView mSimpleDrawViewRight;
        private final ImageView mImageViewUserProfileLeft;
        private final TextView mTextViewImageTimeZoneRight;

        public ViewHolderSenderWithImage(View itemView) {
            super(itemView);

            mTextViewUsername = itemView.findViewById(R.id.mTextViewUsername);
            mTextViewUsername.setVisibility(View.GONE);
            mSimpleDrawViewRight = itemView.findViewById(R.id.mSimpleDrawViewRight);
            mImageViewUserProfileLeft = itemView.findViewById(R.id.mImageViewUserProfileLeft);
            mTextViewImageTimeZoneRight = itemView.findViewById(R.id.mTextViewImageTimeZoneRight);
        }
    }

    /**
     * Views for a received video row: the preview image, a play icon, a username view and the time
     * label. Unlike the text and image holders, this one leaves the username view's visibility as
     * the layout defines it.
     */
    private class ViewHolderReceiverWithVideo extends RecyclerView.ViewHolder {
        private final ImageView mivSimpleDrawViewLeft;
        private final ImageView ivPlay;
        private final TextView mTextViewUsername;
        private final TextView mTextViewTimeZoneVideoLeft;

        public ViewHolderReceiverWithVideo(@NonNull View itemView) {
            super(itemView);

            mivSimpleDrawViewLeft = itemView.findViewById(R.id.mivSimpleDrawViewLeft);
            ivPlay = itemView.findViewById(R.id.ivPlay);
            mTextViewUsername = itemView.findViewById(R.id.mTextViewUsername);
            mTextViewTimeZoneVideoLeft = itemView.findViewById(R.id.mTextViewTimeZoneVideoLeft);
        }
    }

    /**
     * Views for an own video row, looked up with right-side ids. The username view's visibility is
     * again left as the layout defines it.
     */
    private class ViewHolderSenderWithVideo extends RecyclerView.ViewHolder {
        private final ImageView mivSimpleDrawViewRight;
        private final ImageView ivPlay;
        private final TextView mTextViewLastVideoTimeZoneRight;
        private final TextView mTextViewUsername;

        public ViewHolderSenderWithVideo(@NonNull View itemView) {
            super(itemView);
            mivSimpleDrawViewRight = itemView.findViewById(R.id.mivSimpleDrawViewRight);
            ivPlay = itemView.findViewById(R.id.ivPlay);
            mTextViewLastVideoTimeZoneRight = itemView.findViewById(R.id.mTextViewLastVideoTimeZoneRight);
            mTextViewUsername = itemView.findViewById(R.id.mTextViewUsername);
        }
    }
    /**
     * Views for a received document row: only the clickable file-name text and its time label,
     * with no avatar.
     */
    private class ViewHolderReceiverWithDocument extends RecyclerView.ViewHolder {
        private final TextView mTextViewDocumentLinkLeft;
        private final TextView mTextViewDocumentTimeZoneLeft;

        public ViewHolderReceiverWithDocument(View itemView) {
            super(itemView);
            mTextViewDocumentLinkLeft = itemView.findViewById(R.id.mTextViewDocumentLinkLeft);
            mTextViewDocumentTimeZoneLeft = itemView.findViewById(R.id.mTextViewDocumentTimeZoneLeft);
        }
    }
    /**
     * Views for an own document row: the clickable file-name text and the time label, looked up
     * with right-side ids.
     */
    private class ViewHolderSenderWithDocument extends RecyclerView.ViewHolder {
        private final TextView mTextViewDocumentLinkRight;
        private final TextView mTextViewDocumentTimeZoneRight;

        public ViewHolderSenderWithDocument(View itemView) {
            super(itemView);
            mTextViewDocumentLinkRight = itemView.findViewById(R.id.mTextViewDocumentLinkRight);
            mTextViewDocumentTimeZoneRight = itemView.findViewById(R.id.mTextViewDocumentTimeZoneRight);
        }
    }

}
