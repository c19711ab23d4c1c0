/*
 * Stand-in for the sectionedrecyclerviewadapter library (io.github.luizgrp), which the package
 * registry this build uses does not serve. Written from the app's calls, with the library's
 * public names: one RecyclerView.Adapter made of sections, each a header row plus item rows.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Only header rows and loaded-item rows exist in this stub. The library also has footer, loading,
 * failed and empty view types, which are absent here, even though VIEW_TYPE_QTY still reserves six
 * numbers for each section.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM_LOADED = 2;
    private static final int VIEW_TYPE_QTY = 6;

    private final LinkedHashMap<String, Section> sections = new LinkedHashMap<>();
    private final LinkedHashMap<String, Integer> sectionViewTypeNumbers = new LinkedHashMap<>();
    private int viewTypeCount = 0;

    /** Adds a section under a new random tag, which is returned. */
    public String addSection(Section section) {
        String tag = UUID.randomUUID().toString();
        addSection(tag, section);
        return tag;
    }

    public void addSection(String tag, Section section) {
        sections.put(tag, section);
        sectionViewTypeNumbers.put(tag, viewTypeCount);
        viewTypeCount += VIEW_TYPE_QTY;
    }

    public Section getSection(String tag) {
        return sections.get(tag);
    }

    /** The section at index (in the order added). */
    public Section getSection(int index) {
        return new ArrayList<>(sections.values()).get(index);
    }

    public int getSectionCount() {
        return sections.size();
    }

    public void removeSection(Section section) {
        String tag = null;
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            if (entry.getValue() == section) {
                tag = entry.getKey();
                break;
            }
        }
        if (tag != null) {
            sections.remove(tag);
            sectionViewTypeNumbers.remove(tag);
        }
    }

    public void removeAllSections() {
        sections.clear();
        sectionViewTypeNumbers.clear();
        viewTypeCount = 0;
    }

    /** Index of section among all sections (in the order added), or -1. */
    public int getSectionIndex(Section section) {
        int index = 0;
        for (Section s : sections.values()) {
            if (s == section) return index;
            index++;
        }
        return -1;
    }

    /** The section the row at adapter position belongs to. */
    public Section getSectionForPosition(int position) {
        int current = 0;
        for (Section section : sections.values()) {
            if (!section.isVisible()) continue;
            int total = section.getSectionItemsTotal();
            if (position >= current && position < current + total) return section;
            current += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    /** Item index inside its section of the row at adapter position (-1 for a header). */
    public int getPositionInSection(int position) {
        int current = 0;
        for (Section section : sections.values()) {
            if (!section.isVisible()) continue;
            int total = section.getSectionItemsTotal();
            if (position >= current && position < current + total) {
                return position - current - (section.hasHeader() ? 1 : 0);
            }
            current += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    /** Adapter position of the section's first row. */
    public int getSectionPosition(Section section) {
        int current = 0;
        for (Section s : sections.values()) {
            if (s == section) return current;
            if (s.isVisible()) current += s.getSectionItemsTotal();
        }
        throw new IllegalArgumentException("Invalid section");
    }

    /** VIEW_TYPE_HEADER or VIEW_TYPE_ITEM_LOADED for the row at adapter position. */
    public int getSectionItemViewType(int position) {
        return getItemViewType(position) % VIEW_TYPE_QTY;
    }

    public SectionAdapter getAdapterForSection(Section section) {
        return new SectionAdapter(this, section);
    }

    public Map<String, Section> getCopyOfSectionsMap() {
        return new LinkedHashMap<>(sections);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections.values()) {
            if (section.isVisible()) count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int current = 0;
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            Section section = entry.getValue();
            if (!section.isVisible()) continue;
            int total = section.getSectionItemsTotal();
            if (position >= current && position < current + total) {
                int base = sectionViewTypeNumbers.get(entry.getKey());
                if (section.hasHeader() && position == current) return base + VIEW_TYPE_HEADER;
                return base + VIEW_TYPE_ITEM_LOADED;
            }
            current += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (Map.Entry<String, Integer> entry : sectionViewTypeNumbers.entrySet()) {
            int base = entry.getValue();
            if (viewType >= base && viewType < base + VIEW_TYPE_QTY) {
                Section section = sections.get(entry.getKey());
                int type = viewType - base;
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if (type == VIEW_TYPE_HEADER) {
                    View view = inflater.inflate(section.getHeaderResourceId(), parent, false);
                    return section.getHeaderViewHolder(view);
                }
                Integer itemRes = section.getItemResourceId();
                if (itemRes == null) throw new IllegalStateException("Missing itemResourceId");
                return section.getItemViewHolder(inflater.inflate(itemRes, parent, false));
            }
        }
        throw new IllegalArgumentException("Invalid viewType " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section section = getSectionForPosition(position);
        int inSection = getPositionInSection(position);
        if (inSection < 0) {
            section.onBindHeaderViewHolder(holder);
        } else {
            section.onBindItemViewHolder(holder, inSection);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The payloads are dropped here and a full bind is done. The library instead passes them
        // on to the section's bind methods that take payloads.
        onBindViewHolder(holder, position);
    }
}
