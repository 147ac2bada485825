/*
 * Draws and drives a collapsible multi-select list of shader names. The header shows the message
 * text, how many selected names are still in the list, and an arrow. While the list is expanded, a
 * panel of at most seven 20-pixel rows with a scrollbar opens below the header. Header clicks
 * toggle the panel, row clicks toggle names in selected, and wheel input moves targetScroll, which
 * each render eases scroll toward. After construction, after each row click and after each
 * setSelectedShaders call, selected holds at least one name, and "None" stands alone for excluding
 * nothing.
 */
package com;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public class ShaderExcludeDropdown extends AbstractWidget {
    private final Minecraft mc = Minecraft.m_91087_();

    /**
     * Mirror of the widget position, updated together with the superclass by m_264152_; every draw
     * call and hit test here reads these.
     */
    private int xPos, yPos;
    private final ShaderConfigScreen parentScreen;

    public final List<String> shaders;
    /**
     * "None" is kept exclusive of every other name by the click handler, and ensureNotEmpty puts
     * it back whenever the set would otherwise be empty.
     */
    public final Set<String> selected;
    public boolean expanded = false;

    public final int itemHeight = 20;
    public final int maxVisibleItems = 7;
    /**
     * Both are pixels from the top of the list: targetScroll is where wheel input wants the list,
     * and scroll is the drawn position easing toward it.
     */
    private float scroll = 0f;
    private float targetScroll = 0f;
    private final int scrollbarWidth = 6;

    public ShaderExcludeDropdown(ShaderConfigScreen parent, int x, int y, int width, int height, Component message, List<String> shaders, List<String> initialSelected) {
        super(x, y, width, height, message);
        this.parentScreen = parent;
        this.xPos = x;
        this.yPos = y;
        this.shaders = new ArrayList<>(shaders);
        this.selected = new HashSet<>(initialSelected);

        ensureNotEmpty();
    }

    @Override
    public void m_264152_(int x, int y) {
        this.xPos = x;
        this.yPos = y;
        super.m_252865_(x);
        super.m_253211_(y);
    }

    public int getXPos() {
        return xPos;
    }

    public int getYPos() {
        return yPos;
    }

    private void renderHeader(GuiGraphics g, int mouseX, int mouseY, float delta) {
        boolean hovered = m_5953_(mouseX, mouseY);
        int bgColor = hovered ? 0xFF3A3A3A : 0xFF2B2B2B;
        g.m_280509_(xPos, yPos, xPos + f_93618_, yPos + f_93619_, bgColor);

        // Counts only selected names that still appear in shaders, so selected {"None"} with
        // "None" in the list shows (1).
        long count = selected.stream().filter(shaders::contains).count();
        String label = m_6035_().getString() + " (" + count + ")" + (expanded ? " \u25B2" : " \u25BC");

        g.m_280488_(mc.f_91062_, label, xPos + 8, yPos + (f_93619_ - 8) / 2 - mc.f_91062_.f_92710_ / 2 + 1, 0xFFFFFFFF);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void renderExpandedDropdown(GuiGraphics g, int mouseX, int mouseY, float delta) {
        // Collapsed panels draw nothing. The pose push below must stay paired with the pop at the
        // end, and nothing returns between them.
        if (!expanded) return;

        // Lift the list above other widgets
        g.m_280168_().m_85836_();
        g.m_280168_().m_85837_(0.0, 0.0, 350.0);

        int totalItems = shaders.size();
        // Twelve names give 7 visible rows, so the panel is 140 pixels tall and starts right under
        // the header.
        int visibleItems = Math.min(maxVisibleItems, totalItems);
        int visibleHeight = visibleItems * itemHeight;
        int yStart = yPos + f_93619_;
        int yEnd = yStart + visibleHeight;

        g.m_280509_(xPos, yStart, xPos + f_93618_, yEnd, 0xFF222222);

        // Each frame closes 30% of the remaining gap: from 0 toward 40 the drawn scroll goes 12,
        // 20.4, 26.3 and so on.
        scroll += (targetScroll - scroll) * 0.3f;
        if (Math.abs(targetScroll - scroll) < 0.5f) scroll = targetScroll; // float steps alone stop just short

        // Twelve names give 240 - 140 = 100 scrollable pixels, and the drawn scroll is clamped to
        // 0..100.
        float maxScrollPixels = Math.max(0, totalItems * itemHeight - visibleHeight);
        scroll = Math.max(0, Math.min(scroll, maxScrollPixels));

        // Scroll 50 gives first index 2 and offset 10, so rows 2 to 8 are drawn shifted up by 10
        // pixels.
        int startIndex = (int) (scroll / itemHeight);
        float offset = scroll % itemHeight;

        for (int i = 0; i < visibleItems; i++) {
            int idx = startIndex + i;
            if (idx >= totalItems) break;

            String s = shaders.get(idx);
            int itemY = (int) (yStart + i * itemHeight - offset);
            int hoverColor = 0xFF444444;

            boolean hovered = mouseX >= xPos && mouseX <= xPos + f_93618_ - scrollbarWidth && mouseY >= itemY && mouseY < itemY + itemHeight;
            if (hovered) g.m_280509_(xPos, itemY, xPos + f_93618_ - scrollbarWidth, itemY + itemHeight, hoverColor);

            boolean isSelected = selected.contains(s);
            String prefix = isSelected ? "\u2714 " : "\u2B1C ";

            if (s.equals("None")) {
                if (isSelected) {
                    g.m_280488_(mc.f_91062_, prefix + "None (exclude nothing)", xPos + 8, itemY + 6, 0xFF88FF88);
                } else {
                    g.m_280488_(mc.f_91062_, prefix + "None (exclude nothing)", xPos + 8, itemY + 6, 0xFFCCCCCC);
                }
            } else {
                g.m_280488_(mc.f_91062_, prefix + s, xPos + 8, itemY + 6, 0xFFFFFFFF);
            }
        }

        int scrollbarX = xPos + f_93618_ - scrollbarWidth;
        g.m_280509_(scrollbarX, yStart, scrollbarX + scrollbarWidth, yEnd, 0xFF111111);

        if (maxScrollPixels > 0) {
            // The thumb covers the visible share of the track, at least 10 pixels: 7 of 12 rows
            // over 140 pixels gives 81, and at scroll 50 of 100 it sits (int)(0.5 × 59) = 29
            // pixels below the track top.
            float viewportRatio = (float) visibleItems / totalItems;
            int thumbHeight = Math.max(10, (int) (visibleHeight * viewportRatio));
            float scrollRatio = scroll / maxScrollPixels;
            int thumbY = yStart + (int) (scrollRatio * (visibleHeight - thumbHeight));

            boolean hoverThumb = mouseX >= scrollbarX && mouseX <= scrollbarX + scrollbarWidth && mouseY >= yStart && mouseY <= yEnd;
            int color = hoverThumb ? 0xFFAAAAAA : 0xFF888888;
            g.m_280509_(scrollbarX, thumbY, scrollbarX + scrollbarWidth, thumbY + thumbHeight, color);
        }

        g.m_280168_().m_85849_();
    }

    @Override
    public void m_87963_(GuiGraphics g, int mouseX, int mouseY, float delta) {
        renderHeader(g, mouseX, mouseY, delta);
        if (expanded) {
            renderExpandedDropdown(g, mouseX, mouseY, delta);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // A click outside both the header and the open panel collapses the list and is not
        // consumed, so other widgets can still take it.
        if (!m_5953_(mouseX, mouseY) && !isOverExpandedArea(mouseX, mouseY)) {
            expanded = false;
            return false;
        }

        if (m_5953_(mouseX, mouseY)) {
            expanded = !expanded;
            if (expanded && parentScreen != null) {
                parentScreen.closeAllExcept(null);
            }
            return true;
        }

        if (expanded && isOverExpandedArea(mouseX, mouseY)) {
            // The scrollbar column takes the click without picking a row.
            if (mouseX >= xPos + f_93618_ - scrollbarWidth) return true;
            int yStart = yPos + f_93619_;
            // Uses the drawn scroll, so the row picked matches the screen: 25 pixels below the
            // header at scroll 50 gives (25 + 50) / 20 = row 3.
            int rowIndex = (int) ((mouseY - yStart + scroll) / itemHeight);
            if (rowIndex >= 0 && rowIndex < shaders.size()) {
                String clicked = shaders.get(rowIndex);

                // Picking "None" clears everything else. Picking another name drops "None" and
                // toggles that name, and an emptied set falls back to "None": {"None"} then a.zip
                // gives {a.zip}, and a.zip again gives {"None"}.
                if (clicked.equals("None")) {
                    selected.clear();
                    selected.add("None");
                } else {
                    selected.remove("None");
                    if (selected.contains(clicked)) {
                        selected.remove(clicked);
                    } else {
                        selected.add(clicked);
                    }
                    if (selected.isEmpty()) selected.add("None");
                }

                ensureNotEmpty();
                return true;
            }
        }

        return false;
    }

    public void onDropdownOpened(SingleShaderDropdown opened) {
        expanded = false;
    }

    /**
     * Prunes names absent from shaders, then adds "None" if nothing is left, even when "None"
     * itself is not in shaders.
     */
    private void ensureNotEmpty() {
        selected.removeIf(s -> !shaders.contains(s));
        if (selected.isEmpty()) selected.add("None");
    }

    private boolean isOverExpandedArea(double mouseX, double mouseY) {
        if (!expanded) return false;
        int visibleItems = Math.min(maxVisibleItems, shaders.size());
        int yStart = yPos + f_93619_;
        int yEnd = yStart + visibleItems * itemHeight;
        return mouseX >= xPos && mouseX <= xPos + f_93618_ && mouseY >= yStart && mouseY < yEnd;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double scrollDelta) {
        if (expanded && isOverExpandedArea(mouseX, mouseY)) {
            // Uses the same bound as the render clamp. Fewer than 7 items give a negative span,
            // which is clamped to 0. Each wheel step moves one row, so the list rests on whole rows.
            float maxScroll = Math.max(0, shaders.size() * itemHeight - maxVisibleItems * itemHeight);
            // Only the target moves here, and the render eases toward it; one notch with delta 1
            // lowers the target by 20 pixels, one row.
            targetScroll -= scrollDelta * itemHeight;
            targetScroll = Mth.m_14036_(targetScroll, 0.0F, maxScroll);
            return true;
        }
        return false;
    }

    @Override
    public void m_168797_(NarrationElementOutput narration) {}

    /**
     * Returns a new list in the set's iteration order, not row order, holding only names present
     * in shaders, or just "None" when none are.
     */
    public List<String> getSelectedShaders() {
        List<String> out = new ArrayList<>();
        for (String s : selected) if (shaders.contains(s)) out.add(s);
        if (out.isEmpty()) out.add("None");
        return out;
    }

    /**
     * A null argument and names not in shaders are both dropped, so either can leave the set as
     * {"None"}.
     */
    public void setSelectedShaders(Collection<String> newSel) {
        selected.clear();
        if (newSel != null) {
            for (String s : newSel) if (shaders.contains(s)) selected.add(s);
        }
        ensureNotEmpty();
    }

    @Override
    public boolean m_5953_(double mx, double my) {
        return mx >= xPos && mx <= xPos + f_93618_ && my >= yPos && my <= yPos + f_93619_;
    }
}
