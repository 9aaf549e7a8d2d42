/*
 * Builds a tree of Category objects from menu XML as a SAX content handler. startElement pushes a
 * new category for each orbCategory onto a stack; the subclass comes from the type attribute, the
 * unique id is derived from the parent's id, and the title comes from a localized map keyed by id,
 * falling back to the title attribute. For recognised property elements inside certain category
 * kinds it opens a text buffer that characters fills. endElement then writes that text into the
 * innermost category's request or view, or, for a closing orbCategory, pops it and attaches it to
 * its parent. The first category pushed onto an empty stack becomes the result.
 */
package com.pelderen.android.hitachi.xmlparser;

import android.content.Context;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pelderen.android.hitachi.R;
import com.pelderen.android.hitachi.app.AllPlayApplication;
import com.pelderen.android.hitachi.model.Category;
import com.pelderen.android.hitachi.model.InputModeCategory;
import com.pelderen.android.hitachi.model.InputModeSearchRequest;
import com.pelderen.android.hitachi.model.LocalMediaSearchRequest;
import com.pelderen.android.hitachi.model.LocalSearchCategory;
import com.pelderen.android.hitachi.model.MediaSearchRequest;
import com.pelderen.android.hitachi.model.MultiSearchCategory;
import com.pelderen.android.hitachi.model.MusicServicesCategory;
import com.pelderen.android.hitachi.model.OrbjetServicesCategory;
import com.pelderen.android.hitachi.model.PlaylistSearchCategory;
import com.pelderen.android.hitachi.model.PlaylistSearchRequest;
import com.pelderen.android.hitachi.model.SearchCategory;
import com.pelderen.android.hitachi.model.SettingsCategory;
import com.pelderen.android.hitachi.upnp.UPnPMediaSearchRequest;
import com.pelderen.android.hitachi.upnp.UPnPSearchCategory;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX handler that builds a Category tree from nested orbCategory elements. Text of the q, sortBy,
 * groupBy, start, count and view child elements (and fields, for a search category) fills the
 * request or view of the innermost open category.
 */
public class CategoriesHandler extends StatusCodeParserDelegate {

    /**
     * Open categories, outermost first; lastElement is the innermost category that property text
     * applies to.
     */
    private final Vector<Category> currentCategoriesStack;
    /**
     * Assigned whenever a category is pushed onto an empty stack, so a second top-level
     * orbCategory would replace the first.
     */
    private Category result;
    /**
     * Non-null only while a collected property element is open; when null, characters discards
     * text.
     */
    private StringBuffer contentOfCurrentProperty;
    /**
     * Maps id strings from resources to localized titles; filled once in the constructor.
     */
    private Map<String, String> mTitleMap;

    public CategoriesHandler() {
        super();
        // Needs AllPlayApplication.getContext() to be ready, since initTitles reads string
        // resources at construction.
        initTitles();
        currentCategoriesStack = new Vector<Category>();
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes attributes) throws SAXException {
        // The parent handler sees every element before this class does.
        super.startElement(uri, localName, name, attributes);

        // The qualified name is preferred, because localName is empty when the parser is not
        // namespace-aware.
        if (name != null && name.length() > 0) {
            localName = name;
        }
        if (localName.equals("orbCategory")) {
            final String categoryType = attributes.getValue("type");
            final String image = attributes.getValue("image");
            final String categoryId = attributes.getValue("id");
            Category currentCategory = null;
            if (currentCategoriesStack.size() > 0) {
                currentCategory = currentCategoriesStack.lastElement();
            }

            // A HashMap lookup; a missing id attribute (null) finds no entry, so the title
            // attribute is used.
            String title = getTitleForId(categoryId);
            if (title == null) {
                title = attributes.getValue("title");
            }

            String categoryName = title;
            // The id, when present and non-empty, names the category in its unique id; otherwise
            // the title does.
            if (categoryId != null && categoryId.length() > 0) {
                categoryName = categoryId;
            }
            // Example: the root always gets "/", a child named "music" under it gets "/music", and
            // a child named "a/b" under that gets "/music/a//b".
            final String uniqueIdOfCategory = buildCategoryIdForName(categoryName, currentCategory);

            Category newCategory = null;
            // A missing or unrecognised type yields a plain Category, whose constructor takes no
            // parent.
            if (categoryType != null) {
                if (categoryType.equals("search")) {
                    newCategory = new SearchCategory(uniqueIdOfCategory, currentCategory, title, image);
                } else if (categoryType.equals("multiSearch")) {
                    newCategory = new MultiSearchCategory(uniqueIdOfCategory, currentCategory, title, image);
                } else if (categoryType.equals("settings")) {
                    newCategory = new SettingsCategory(uniqueIdOfCategory, currentCategory, title, image);
                } else if (categoryType.equals("orbjetServices")) {
                    newCategory = new OrbjetServicesCategory(uniqueIdOfCategory, currentCategory, title, image);
                } else if (categoryType.equals("searchlocal")) {
                    newCategory = new LocalSearchCategory(uniqueIdOfCategory, currentCategory, title, image);
                } else if (categoryType.equals("searchUPnP")) {
                    newCategory = new UPnPSearchCategory(uniqueIdOfCategory, currentCategory, title, image);
                } else if (categoryType.equals("musicServices")) {
                    newCategory = new MusicServicesCategory(uniqueIdOfCategory, currentCategory, title, image);
                } else if (categoryType.equals("input_mode")) {
                    newCategory = new InputModeCategory(uniqueIdOfCategory, currentCategory, title, image);
                } else if (categoryType.equals("playlist")) {
                    newCategory = new PlaylistSearchCategory(uniqueIdOfCategory, currentCategory, title, image);
                }
            }
            if (newCategory == null) {
                newCategory = new Category(uniqueIdOfCategory, title, image);
            }

            if (currentCategoriesStack.size() == 0) {
                result = newCategory;
            }

            // Pushed unconditionally, so the stack depth always matches the number of open
            // orbCategory elements.
            currentCategoriesStack.add(newCategory);
        } else if ((localName.equals("q")
                || localName.equals("sortBy") || localName.equals("groupBy")
                || localName.equals("start") || localName.equals("count") || localName.equals("view")
                || localName.equals("fields"))
                && ((currentCategoriesStack.lastElement()) instanceof SearchCategory)) {
            // These tests call lastElement, so any element other than orbCategory must sit inside
            // an orbCategory; on an empty stack Vector throws NoSuchElementException. Only a
            // SearchCategory collects fields.
            contentOfCurrentProperty = new StringBuffer();
        } else if ((localName.equals("q")
                || localName.equals("sortBy") || localName.equals("groupBy")
                || localName.equals("start") || localName.equals("count") || localName.equals("view"))
                && ((currentCategoriesStack.lastElement()) instanceof LocalSearchCategory)) {
            // The local, UPnP, input-mode and playlist kinds collect the same six properties,
            // without fields.
            contentOfCurrentProperty = new StringBuffer();
        } else if ((localName.equals("q")
                || localName.equals("sortBy") || localName.equals("groupBy")
                || localName.equals("start") || localName.equals("count") || localName.equals("view"))
                && ((currentCategoriesStack.lastElement()) instanceof UPnPSearchCategory)) {
            contentOfCurrentProperty = new StringBuffer();
        } else if ((localName.equals("q")
                || localName.equals("sortBy") || localName.equals("groupBy")
                || localName.equals("start") || localName.equals("count") || localName.equals("view"))
                && ((currentCategoriesStack.lastElement()) instanceof InputModeCategory)) {
            contentOfCurrentProperty = new StringBuffer();
        } else if ((localName.equals("q")
                || localName.equals("sortBy") || localName.equals("groupBy")
                || localName.equals("start") || localName.equals("count") || localName.equals("view"))
                && ((currentCategoriesStack.lastElement()) instanceof PlaylistSearchCategory)) {
            contentOfCurrentProperty = new StringBuffer();
        } else if (localName.equals("view") && (currentCategoriesStack.lastElement() instanceof MultiSearchCategory)) {
            // A multi-search category collects only its view.
            contentOfCurrentProperty = new StringBuffer();
        } else {
            // Any other element drops the buffer, so text of an outer property is lost if another
            // element opens inside it.
            contentOfCurrentProperty = null;
        }

    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        super.endElement(uri, localName, name);

        // As in startElement, the qualified name is used when present, otherwise the local name.
        if (name != null && name.length() > 0) {
            localName = name;
        }

        // il peut arriver aue scurrentCAtegoriesStack.lastElement soit null si il y a un caractere indesirable en fin de xml
        if (currentCategoriesStack.size() > 0) {
            // The innermost category decides which request type receives the text.
            Category currentCategory = currentCategoriesStack.lastElement();

            if (localName.equals("orbCategory")) {
                final Category lastAddedCategory = currentCategory;
                // Popped before attaching, so lastElement now refers to the parent.
                currentCategoriesStack.remove(currentCategoriesStack.size()-1);

                if (currentCategoriesStack.size() > 0) {
                    // The root has no parent and is reachable only through result.
                    currentCategoriesStack.lastElement().addToSubCategories(lastAddedCategory);
                }
            } else if (currentCategory instanceof SearchCategory
                    && (contentOfCurrentProperty != null && contentOfCurrentProperty.length() > 0)) {
                final SearchCategory searchCategory = ((SearchCategory) currentCategory);
                if (searchCategory.getRequest() == null) {
                    // The request is created on the first non-empty property, so a category
                    // without property text keeps a null request.
                    searchCategory.setRequest(new MediaSearchRequest());
                }
                final MediaSearchRequest request = searchCategory.getRequest();

                if (localName.equals("q")) {
                    request.setQ(contentOfCurrentProperty.toString());
                } else if (localName.equals("fields")) {
                    request.setFields(contentOfCurrentProperty.toString());
                } else if (localName.equals("sortBy")) {
                    request.setSortBy(contentOfCurrentProperty.toString());
                } else if (localName.equals("groupBy")) {
                    request.setGroupBy(contentOfCurrentProperty.toString());
                } else if (localName.equals("start")) {
                    // Text is not trimmed, so whitespace around the number makes parseInt throw
                    // NumberFormatException, which ends the parse.
                    request.setStart(Integer.parseInt(contentOfCurrentProperty
                            .toString()));
                } else if (localName.equals("count")) {
                    request.setCount(Integer.parseInt(contentOfCurrentProperty
                            .toString()));
                } else if (localName.equals("view")) {
                    // Only the first non-empty view is kept; later view elements for the same
                    // category are ignored.
                    if(searchCategory.getView() ==null) {
                        searchCategory.setView(contentOfCurrentProperty.toString());
                    }
                }

                // Stores the same request object again; its fields were already updated in place.
                searchCategory.setRequest(request);
            } else if (currentCategory instanceof LocalSearchCategory
                    && (contentOfCurrentProperty != null && contentOfCurrentProperty.length() > 0)) {
                final LocalSearchCategory searchCategory = ((LocalSearchCategory) currentCategory);
                if (searchCategory.getRequest() == null) {
                    searchCategory.setRequest(new LocalMediaSearchRequest());
                }
                final LocalMediaSearchRequest request = searchCategory.getRequest();

                if (localName.equals("q")) {
                    // Converted to a MediaStore content URI, e.g. "audio/album" becomes the Albums
                    // external URI; an unsupported type aborts the parse.
                    request.setQ(setQFromXmlParse(contentOfCurrentProperty
                            .toString()));
                } else if (localName.equals("sortBy")) {
                    // Mapped to a MediaStore column, e.g. "title" becomes TITLE_KEY; an unknown
                    // name aborts the parse.
                    request.setSortBy(convertColumnName(contentOfCurrentProperty.toString()));
                } else if (localName.equals("groupBy")) {
                    request.setGroupBy(contentOfCurrentProperty.toString());
                } else if (localName.equals("start")) {
                    request.setStart(Integer.parseInt(contentOfCurrentProperty
                            .toString()));
                } else if (localName.equals("count")) {
                    request.setCount(Integer.parseInt(contentOfCurrentProperty
                            .toString()));
                } else if (localName.equals("view")) {
                    if(searchCategory.getView() ==null) {
                        searchCategory.setView(contentOfCurrentProperty.toString());
                    }
                }

                searchCategory.setRequest(request);
            } else if (currentCategory instanceof UPnPSearchCategory
                    && (contentOfCurrentProperty != null && contentOfCurrentProperty.length() > 0)) {
                // UPnP requests store every property as raw text, with no conversion.
                final UPnPSearchCategory searchCategory = ((UPnPSearchCategory) currentCategory);
                if (searchCategory.getRequest() == null) {
                    searchCategory.setRequest(new UPnPMediaSearchRequest());
                }
                final UPnPMediaSearchRequest request = searchCategory.getRequest();

                if (localName.equals("q")) {
                    request.setQ(contentOfCurrentProperty.toString());
                } else if (localName.equals("sortBy")) {
                    request.setSortBy(contentOfCurrentProperty.toString());
                } else if (localName.equals("groupBy")) {
                    request.setGroupBy(contentOfCurrentProperty.toString());
                } else if (localName.equals("start")) {
                    request.setStart(Integer.parseInt(contentOfCurrentProperty
                            .toString()));
                } else if (localName.equals("count")) {
                    request.setCount(Integer.parseInt(contentOfCurrentProperty
                            .toString()));
                } else if (localName.equals("view")) {
                    if(searchCategory.getView() ==null) {
                        searchCategory.setView(contentOfCurrentProperty.toString());
                    }
                }

                searchCategory.setRequest(request);
            } else if (currentCategory instanceof InputModeCategory
                    && (contentOfCurrentProperty != null && contentOfCurrentProperty.length() > 0)) {
                // Input-mode requests store the text as given, like the UPnP branch.
                final InputModeCategory searchCategory = ((InputModeCategory) currentCategory);
                if (searchCategory.getRequest() == null) {
                    searchCategory.setRequest(new InputModeSearchRequest());
                }
                final InputModeSearchRequest request = searchCategory.getRequest();

                if (localName.equals("q")) {
                    request.setQ(contentOfCurrentProperty.toString());
                } else if (localName.equals("sortBy")) {
                    request.setSortBy(contentOfCurrentProperty.toString());
                } else if (localName.equals("groupBy")) {
                    request.setGroupBy(contentOfCurrentProperty.toString());
                } else if (localName.equals("start")) {
                    request.setStart(Integer.parseInt(contentOfCurrentProperty
                            .toString()));
                } else if (localName.equals("count")) {
                    request.setCount(Integer.parseInt(contentOfCurrentProperty
                            .toString()));
                } else if (localName.equals("view")) {
                    if(searchCategory.getView() ==null) {
                        searchCategory.setView(contentOfCurrentProperty.toString());
                    }
                }

                searchCategory.setRequest(request);
            } else if (currentCategory instanceof PlaylistSearchCategory
                    && (contentOfCurrentProperty != null && contentOfCurrentProperty.length() > 0)) {
                // Playlist requests also store the text as given.
                final PlaylistSearchCategory searchCategory = ((PlaylistSearchCategory) currentCategory);
                if (searchCategory.getRequest() == null) {
                    searchCategory.setRequest(new PlaylistSearchRequest());
                }
                final PlaylistSearchRequest request = searchCategory.getRequest();

                if (localName.equals("q")) {
                    request.setQ(contentOfCurrentProperty.toString());
                } else if (localName.equals("sortBy")) {
                    request.setSortBy(contentOfCurrentProperty.toString());
                } else if (localName.equals("groupBy")) {
                    request.setGroupBy(contentOfCurrentProperty.toString());
                } else if (localName.equals("start")) {
                    request.setStart(Integer.parseInt(contentOfCurrentProperty
                            .toString()));
                } else if (localName.equals("count")) {
                    request.setCount(Integer.parseInt(contentOfCurrentProperty
                            .toString()));
                } else if (localName.equals("view")) {
                    if(searchCategory.getView() ==null) {
                        searchCategory.setView(contentOfCurrentProperty.toString());
                    }
                }

                searchCategory.setRequest(request);
            } else if (currentCategory instanceof MultiSearchCategory
                    && (contentOfCurrentProperty != null && contentOfCurrentProperty.length() > 0)) {
                final MultiSearchCategory multiSearchCategory = ((MultiSearchCategory)currentCategory);
                // Only view is applied to a multi-search category; it has no request.
                if (localName.equals("view")) {
                    if(multiSearchCategory.getView() ==null) {
                        multiSearchCategory.setView(contentOfCurrentProperty.toString());
                    }
                }
            }
        }

        // Cleared after every end tag, so whitespace between elements is never appended to the
        // next property.
        contentOfCurrentProperty = null;
    }

    @Override
    public void characters(char[] c, int start, int length) {
        if (contentOfCurrentProperty != null) {
            // SAX may split one element's text across several calls; appending joins the pieces.
            contentOfCurrentProperty.append(c, start, length);
        }
    }

    public Category getResult() {
        // Null until the first orbCategory has started.
        return result;
    }

    private String buildCategoryIdForName(String name, Category parentCategory) {
        // An empty name yields null; any name with no parent yields "/", otherwise the parent's
        // unique id is used as the prefix.
        return "".equals(name) ? null : (parentCategory == null ? "/"
                : buildCategoryIdForName(name, parentCategory.getUniqueId()));
    }

    private String buildCategoryIdForName(String name, String parentId) {
        String FORWARDS_SLASH = "/";
        String REPLACE_REGEX = "/";
        // Each slash in a name is doubled before joining, e.g. "a/b" becomes "a//b".
        String REPLACE_WITH = "//";

        // An empty parent id gives "/"; the root "/" gets no extra separator, so "/" plus "music"
        // is "/music", while "/music" plus "rock" is "/music/rock".
        return "".equals(parentId) ? "/" : (parentId
                + (parentId.equals("/") ? "" : FORWARDS_SLASH) + name
                .replaceAll(REPLACE_REGEX, REPLACE_WITH));
    }

    private String getTitleForId(String id) {
        // Returns null for an id with no entry, which makes the caller fall back to the title
        // attribute.
        String title = null;
        if (mTitleMap.containsKey(id)) {
            title = mTitleMap.get(id);
        }

        return title;
    }

    private void initTitles() {
        mTitleMap = new HashMap<String, String>();

        // Keys and titles both come from string resources, so ids in the XML must match the
        // resource text exactly.
        final Context context = AllPlayApplication.getContext();

        mTitleMap.put(context.getString(R.string.category_id_music),
                context.getString(R.string.categories_music));
        mTitleMap.put(context.getString(R.string.category_id_music_on_the_network),
                context.getString(R.string.categories_music_on_the_network));
        mTitleMap.put(context.getString(R.string.category_id_music_on_this_device),
                context.getString(R.string.categories_music_on_this_device));
        mTitleMap.put(context.getString(R.string.category_id_settings),
                context.getString(R.string.categories_settings));
        mTitleMap.put(context.getString(R.string.category_id_music_services),
                context.getString(R.string.categories_music_services));
        mTitleMap.put(context.getString(R.string.category_id_artists),
                context.getString(R.string.categories_artists));
        mTitleMap.put(context.getString(R.string.category_id_albums),
                context.getString(R.string.categories_albums));
        mTitleMap.put(context.getString(R.string.category_id_genres),
                context.getString(R.string.categories_genres));
        mTitleMap.put(context.getString(R.string.category_id_songs),
                context.getString(R.string.categories_songs));
        mTitleMap.put(context.getString(R.string.category_id_search_local_music),
                context.getString(R.string.categories_search_local_music));
        mTitleMap.put(context.getString(R.string.category_id_home),
                context.getString(R.string.categories_home));
        mTitleMap.put(context.getString(R.string.category_id_input_mode),
                context.getString(R.string.categories_input_mode));
        mTitleMap.put(context.getString(R.string.category_id_playlist),
                context.getString(R.string.categories_playlists));

    }

    /**
     * The prefix picks the media kind, and for audio the suffix picks the table; e.g.
     * "audio/genre" gives the Genres URI and "audio" alone matches endsWith("audio") and gives the
     * Media URI. Any video or photo value maps to a single URI regardless of suffix.
     */
    public String setQFromXmlParse(String contentTypeParam) throws SAXException {
        if (contentTypeParam.startsWith("audio")) {
            if (contentTypeParam.endsWith("audio")) {
                return android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString();
            }
            if (contentTypeParam.endsWith("artist")) {
                return android.provider.MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI.toString();
            }
            if (contentTypeParam.endsWith("album")) {
                return android.provider.MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI.toString();
            }
            if (contentTypeParam.endsWith("genre")) {
                return android.provider.MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI.toString();
            }
            if (contentTypeParam.endsWith("composer")) {
                // Composers are addressed as the audio media URI with "/composers" appended.
                return android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString() + "/composers";
            }
            if (contentTypeParam.endsWith("playlist")) {
                return android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI.toString();
            }
        } else if (contentTypeParam.startsWith("video")) {
            return android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString();
        } else if (contentTypeParam.startsWith("photo")) {
            return android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
        }
        // Also reached for an audio value with an unrecognised suffix, e.g. "audio/foo".
        throw new SAXException("Media type not supported: "
                + contentTypeParam);
    }
    
    private String convertColumnName(String str) throws SAXException{
    	final String re;
    	// Empty or null input gives null, leaving the sort unset.
    	if(TextUtils.isEmpty(str)) {
    		re = null;
    	}else if("title".equals(str)) {
    		re = MediaStore.Audio.AudioColumns.TITLE_KEY;
    	}else if("genre".equals(str)) {
    		re = MediaStore.Audio.Genres.NAME;
    	}else if("artist".equals(str)) {
    		re = MediaStore.Audio.AudioColumns.ARTIST_KEY;
    	}else if("album".equals(str)) {
    		re = MediaStore.Audio.AudioColumns.ALBUM_KEY;
    	}else if("composer".equals(str)) {
    		re = MediaStore.Audio.AudioColumns.COMPOSER;
    	}else 
    		throw new SAXException("No corresponding columns for: " + str);
    	
    	return re;
    }
}
