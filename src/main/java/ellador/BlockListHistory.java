/*
 * Shows the stored block history for one phone number passed in the launching Intent, with the
 * contact's photo or initials. onCreate fetches matching records from MyDataBaseContact and wraps
 * each record's timestamp string in a BlockListHistoryItems for BlockListHistoryAdaptor. When none
 * match, it shows the no-data text instead; either way it shows the record count. It then resolves
 * a contact id from the number with getContactIDFromNumber and passes it to
 * getPhotoURIFromAddress, falling back to blockedImagesText when no photo results. Both the back
 * icon and the system back key open BlockListView and finish this screen.
 */
package ellador;

import Database.MyDataBaseContact;

import adaptor.BlockListHistoryAdaptor;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.q4u.fourg.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class BlockListHistory extends AppCompatActivity {
    /**
     * Database helper, created in onCreate before any query.
     */
    private MyDataBaseContact daHandler1;
    private String blockPhoneNo = null;
    private String blockName = null;
    private List<UserDetails> blockListUserDeatils = null;
    private List<BlockListHistoryItems> blockListItems = null;
    private BlockListHistoryAdaptor installedHistoryAppAdapter;
    private CircleImageView imageViewunkown;
    private TextView imageViewNamekown,textView_name,textView_num,textView_blockcount,textView_nodata;
    private ListView blockList;
    private ImageView backImage;
    /**
     * Set in onCreate from the number extra, and 0 when no contact matched.
     */
    long contact_id;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.block_unblock_history);
        daHandler1 = new MyDataBaseContact(this);
        imageViewunkown=(CircleImageView)findViewById(R.id.immagviewuser);
        imageViewNamekown=(TextView)findViewById(R.id.immagNameknown);
        textView_blockcount=(TextView)findViewById(R.id.blockcount);
        textView_name=(TextView)findViewById(R.id.block_name);
        textView_num=(TextView)findViewById(R.id.block_number);
        blockList = (ListView)findViewById(R.id.block_list);
        backImage = (ImageView)findViewById(R.id.blockback);
        textView_nodata=(TextView)findViewById(R.id.nodata);
        textView_nodata.setVisibility(View.GONE);



        Intent it=getIntent();
        // The name extra must be non-null whenever blockedImagesText runs, since that method calls
        // methods on it.
        String name=it.getStringExtra("name");
        final String num=it.getStringExtra("number");
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts BlockListView directly and finishes, rather than relying on the back
                // stack.
                startActivity(new Intent(BlockListHistory.this,BlockListView.class));
                finish();
            }
        });
        blockListItems = new ArrayList<>();
        blockListUserDeatils = new ArrayList<>();
        // The returned list must be non-null, because size() is called on it right away.
        blockListUserDeatils=daHandler1.Get_Contacts_MatchedHistory(num);
        System.out.println("BlockListHistory.onCreate...."+blockListUserDeatils.size());
        if(blockListUserDeatils.size() > 0) {
            for (int i = 0; i < blockListUserDeatils.size(); i++) {
                // One list row per record, in the order the database returned them, holding the
                // timestamp's toString form.
                blockListItems.add(new BlockListHistoryItems(blockListUserDeatils.get(i).getUserTimeStamp().toString()));
            }
            installedHistoryAppAdapter = new BlockListHistoryAdaptor(this, blockListItems);
            blockList.setAdapter(installedHistoryAppAdapter);
        }
        else
        {
            textView_nodata.setVisibility(View.VISIBLE);
        }

        String count=String.valueOf(blockListUserDeatils.size());
        textView_name.setText(name);
        textView_num.setText(num);

        if(blockListUserDeatils.size()>0)
        {
            // For example, three records show as "(3)"; with none the field is blank.
            textView_blockcount.setText("("+count+")");
        }
        else
        {
            textView_blockcount.setText("");
        }

        // When no contact matches, the id is 0, which no contact has.
        contact_id=getContactIDFromNumber( num);
        Uri contact_uri = getPhotoURIFromAddress(this,num,contact_id);
        if(contact_uri != null)
        {
            imageViewNamekown.setVisibility(View.GONE);
            imageViewunkown.setImageURI(contact_uri);
            imageViewunkown.setVisibility(View.VISIBLE);
            // If the photo Uri gave the view no drawable, initials replace it; blockedImagesText
            // also hides this image view unless the name is Unknown.
            if (imageViewunkown.getDrawable() == null){
                blockedImagesText(name);
            }
        }
        else
        {
            blockedImagesText(name);
        }
    }
    /**
     * Any exception is swallowed. A failed lookup, or a number with no contact, returns 0.
     */
    public long getContactIDFromNumber(String contactNumber) {
        long phoneContactID=0;
        try{
            // Encoding keeps characters such as + or spaces in the number from altering the lookup
            // Uri path.
            String UriContactNumber = Uri.encode(contactNumber);
            // 0 is kept when no contact matches the number
             phoneContactID = 0;

            Cursor contactLookupCursor = getContentResolver().query(
                    Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                            UriContactNumber), new String[] { "display_name", "_id" },
                    null, null, null);
            // When several contacts match, the id of the last row read wins.
            while (contactLookupCursor.moveToNext()) {
                phoneContactID = contactLookupCursor.getLong(contactLookupCursor
                        .getColumnIndexOrThrow("_id"));


            }

            contactLookupCursor.close();

        }
        catch (Exception e)
        {

        }
        return phoneContactID;
    }
    public static  Uri getPhotoURIFromAddress(Context activity, String address,long contactId) {
        try {
            ContentResolver contentResolver = activity.getContentResolver();
            // Only checks whether a photo data row exists for the contact id; the row's contents
            // are never read.
            Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.CONTACT_ID + "=" + contactId + " AND "
                    + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'", null, null);
            if(cursor == null) {
                return null;
            }
            if ( cursor.moveToFirst()) {

                cursor.close();
            }
            else{
                cursor.close();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The photo Uri is built from the contact id under the Contacts table's photo directory,
        // not taken from the row. Null is returned instead when the cursor is null or empty, or
        // when the query throws.
        Uri person = ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI, contactId);
        Uri photoUri = Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        return  photoUri;
    }
    public void blockedImagesText(String Name)
    {
        int count;
        // "Unknown" in any letter case gets the default drawable instead of initials.
        if(!Name.equalsIgnoreCase("Unknown"))
        {
            imageViewunkown.setVisibility(View.GONE);
            // Collapses runs of spaces and trims. For example, "  john  ronald smith " becomes
            // three words, count is 2, and the view shows "JR". The name needs a non-space
            // character, or charAt(0) on the empty part throws.
            String customname=Name.replaceAll("( +)", " ").trim();
            String[] nameParts=customname.split(" ") ;
            // Initials from at most the first two words
            if(nameParts.length<=2)
            {
                count=nameParts.length;
            }
            else
            {
                count=2;
            }
            String s=null;
            for(int ii=0;ii<count;ii++)
            {
                if(s==null)
                {
                    s=String.valueOf(nameParts[ii].charAt(0));
                }
                else
                {
                    s=s+nameParts[ii].charAt(0);
                }
            }
            imageViewNamekown.setText(s.toUpperCase());
            imageViewNamekown.setVisibility(View.VISIBLE);
        }
        else
        {
            imageViewNamekown.setVisibility(View.GONE);
            imageViewunkown.setImageDrawable(getResources().getDrawable(R.drawable.ic_cloud_login_blockunblock));
            imageViewunkown.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onBackPressed() {
        // Same navigation as the back icon.
        startActivity(new Intent(this,BlockListView.class));
        finish();
    }
}
