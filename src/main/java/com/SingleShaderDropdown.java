/*
 * Implements a single-choice dropdown widget that shows a header with the current choice and, once
 * opened, a scrollable list of up to seven option rows below it. Header clicks toggle the list,
 * row clicks store the choice and pass it to onSelect, and any other click closes the list. Wheel
 * input moves targetScroll, and each render eases scroll toward it; the click handler repeats that
 * math so hit rows match drawn rows. The parent screen is told about the dropdown once at
 * construction and again each time its header is clicked.
 */
package com;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public class SingleShaderDropdown extends AbstractWidget {

    private final Minecraft mc = Minecraft.m_91087_();

    /**
     * Kept alongside the superclass position so all drawing and hit tests use these fields;
     * m_264152_ keeps both in sync.
     */
    private int xPos;      // World Position X
    private int yPos;      // World Position Y

    private final int dropdownWidth;
    private final int dropdownHeight;

    public final List<String> options;
    private final Consumer<String> onSelect;

    private boolean expanded = false;
    private String selected;

    private final int itemHeight = 20;
    private final int maxVisibleItems = 7;

    private final ShaderConfigScreen parentScreen;

    /**
     * Pixel offset actually used for drawing, eased toward targetScroll, which only the wheel
     * handler changes and which stays between 0 and the maximum scroll.
     */
    private float scroll = 0f;        // Scroll offset of the list in pixels
    private float targetScroll = 0f;

    public SingleShaderDropdown(ShaderConfigScreen parentScreen,
                                int x, int y,
                                int dropdownWidth, int dropdownHeight,
                                Component message,
                                List<String> options,
                                String initialSelected,
                                Consumer<String> onSelect) {
        super(x, y, dropdownWidth, dropdownHeight, message);
        this.parentScreen = parentScreen;
        this.xPos = x;
        this.yPos = y;
        this.dropdownWidth = dropdownWidth;
        this.dropdownHeight = dropdownHeight;
        this.options = options;
        this.onSelect = onSelect;
        // Falls back to "None" when the initial value is null, the list is null, or the value is
        // not one of the options.
        this.selected = initialSelected != null && options != null && options.contains(initialSelected) ? initialSelected : "None";

        if (parentScreen != null)
        {
            // Registration happens once, here; a null parent disables both this call and the
            // notice on header clicks.
            parentScreen.registerDropdown(this);
        }
    }

    // Moves the widget and keeps the tracked position in sync
    @Override
    public void m_264152_(int x, int y) {
        this.xPos = x;
        this.yPos = y;
        // Passes x and y on separately so the superclass position matches xPos and yPos.
        super.m_252865_(x);
        super.m_253211_(y);
    }

    // Position getters
    public int getXPos() { return xPos; }
    public int getYPos() { return yPos; }

    @Override
    public void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Smooth interpolation of scroll
        float smoothing = 0.3f;
        // Closes 30% of the remaining gap per frame: scroll 0 with target 20 goes 6, 10.2, 13.1
        // and so on until the gap drops below 0.5 and it snaps.
        scroll += (targetScroll - scroll) * smoothing;
        if (Math.abs(targetScroll - scroll) < 0.5f) scroll = targetScroll; // float steps alone stop just short

        int total = options == null ? 0 : options.size();
        // compute max scroll in pixels
        float maxScrollPixels = Math.max(0, total*itemHeight - maxVisibleItems*itemHeight);
        if (scroll < 0) scroll = 0;
        if (scroll > maxScrollPixels) scroll = maxScrollPixels;

        renderHeader(g, mouseX, mouseY, partialTick);

        if (expanded) {
            renderExpandedDropdown(g, mouseX, mouseY, partialTick);
        }
    }

    protected void renderHeader(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        boolean hovered = m_5953_(mouseX, mouseY);
        int bg = hovered ? 0xFF3A3A3A : 0xFF2B2B2B;
        g.m_280509_(this.xPos, this.yPos,
                this.xPos + dropdownWidth, this.yPos + dropdownHeight,
                bg);
        // With message "Shader", choice "None" and the list open this reads "Shader: None ▲"; a
        // null message drops the prefix.
        String label = (m_6035_() != null ? m_6035_().getString() + ": " : "") + selected + (expanded ? " ▲" : " ▼");
        // The y offset is (dropdownHeight minus mc.f_91062_.f_92710_) / 2 + 1, so 20 and 9 give 6.
        g.m_280488_(this.mc.f_91062_, label,
                this.xPos + 6, this.yPos + (dropdownHeight - mc.f_91062_.f_92710_) / 2 + 1,
                0xFFFFFFFF);
    }

    protected void renderExpandedDropdown(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!expanded || options == null || options.isEmpty()) return;
        g.m_280168_().m_85836_();
        g.m_280168_().m_85837_(0, 0, 400);

        final int total = options.size();
        // compute first visible item index and fractional offset
        int startIndex = (int)(scroll / itemHeight);
        startIndex = Mth.m_14045_(startIndex, 0, Math.max(0, total - 1));
        float frac = scroll % itemHeight;
        if (frac < 0) frac += itemHeight;

        // At most seven rows, fewer when the list runs out past startIndex.
        int visibleCount = Math.min(maxVisibleItems, Math.max(0, total - startIndex));
        int listHeight = visibleCount*itemHeight;
        int startY = this.yPos + this.dropdownHeight - (int)frac;

        // background box
        g.m_280509_(this.xPos, startY, this.xPos + dropdownWidth, startY + listHeight, 0xFF1E1E1E);
        // Outer frame one pixel larger on each side, drawn after the inner box with a translucent
        // colour.
        g.m_280509_(this.xPos-1, startY-1, this.xPos+dropdownWidth+1, startY+listHeight+1, 0x44888888);

        // render each visible item
        for (int i = 0; i < visibleCount; i++) {
            int optionIndex = startIndex + i;
            if (optionIndex >= total) break;
            String option = options.get(optionIndex);
            int y = startY + (i*itemHeight);
            int rowBottom = y + itemHeight;

            // Half-open bounds, so a pixel on a shared edge belongs only to the lower row.
            boolean hovered = mouseX >= this.xPos && mouseX < this.xPos + dropdownWidth &&
                    mouseY >= y && mouseY < rowBottom;
            if (hovered) g.m_280509_(this.xPos, y, this.xPos + dropdownWidth, rowBottom, 0xFF444444);

            // Checkbox visual for selected:
            if (option.equals(selected)) {
                g.m_280509_(this.xPos + 2, y + 2, this.xPos + 18, y + itemHeight - 2, 0xFF5A5A5A);
                g.m_280488_(this.mc.f_91062_, "✔", this.xPos + 6, y + 6, 0xFF88FF88);
            }

            g.m_280488_(this.mc.f_91062_, option, this.xPos + 24, y + 6, 0xFFFFFFFF);
        }

        g.m_280168_().m_85849_();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Clicked header -> toggle expand
        if (mouseX >= this.xPos && mouseX < this.xPos + dropdownWidth &&
                mouseY >= this.yPos && mouseY < this.yPos + dropdownHeight) {
            if (parentScreen != null) {
                // Called before the toggle, so the parent sees this dropdown whether it is opening
                // or closing.
                parentScreen.onDropdownOpened(this);
            }
            expanded = !expanded;
            return true;
        }

        if (expanded) {
            final int total = options == null ? 0 : options.size();
            // An open list with no options closes and does not consume the click.
            if (total == 0) { expanded = false; return false; }

            // Applies the render's easing step once more without storing it, so the row layout
            // here follows the formula the next frame will use.
            float sc = scroll + (targetScroll - scroll) * 0.3f;
            if (Math.abs(targetScroll - sc) < 0.5f) sc = targetScroll;
            int startIndex = (int)(sc / itemHeight);
            startIndex = Mth.m_14045_(startIndex, 0, Math.max(0, total - 1));
            float frac = sc % itemHeight;
            if (frac < 0) frac += itemHeight;
            int visibleCount = Math.min(maxVisibleItems, Math.max(0, total - startIndex));
            int startY = this.yPos + this.dropdownHeight - (int)frac;
            int listBottom = startY + visibleCount*itemHeight;

            if (mouseX >= this.xPos && mouseX < this.xPos + dropdownWidth && mouseY >= startY && mouseY < listBottom) {
                // E.g. startY 100 and a click at y 145 give row 2, added to startIndex to find the
                // option.
                int idx = (int)((mouseY - startY) / itemHeight);
                if (idx < 0 || idx >= visibleCount) { expanded = false; return false; }
                int actualIdx = startIndex + idx;
                if (actualIdx < 0 || actualIdx >= total) { expanded = false; return false; }
                this.selected = options.get(actualIdx);
                // The choice is stored before the callback runs, so getSelected already returns it
                // inside onSelect.
                if (onSelect != null) onSelect.accept(selected);
                expanded = false;
                return true;
            }
            // Clicked outside the list -> collapse
            expanded = false;
            return false;
        }
        return false;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double scrollDelta) {
        if (!expanded) return false;
        final int total = options == null ? 0 : options.size();
        // Returns false so the wheel event is not consumed when every option fits.
        if (total <= maxVisibleItems) return false; // nothing to scroll

        float maxScrollPixels = Math.max(0, total*itemHeight - maxVisibleItems*itemHeight);
        // scroll 1 item per wheel step
        targetScroll -= scrollDelta * itemHeight;
        targetScroll = Mth.m_14036_(targetScroll, 0f, maxScrollPixels);
        return true;
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        // Tests only the header rectangle, not the open list.
        return mouseX >= this.xPos && mouseX < this.xPos + dropdownWidth &&
                mouseY >= this.yPos && mouseY < this.yPos + dropdownHeight;
    }

    @Override
    public void m_168797_(NarrationElementOutput narration) {
    }

    /**
     * Draws just the list, skipping the header and the scroll update that m_87963_ performs.
     */
    public void renderExpandedOnly(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!expanded) return;
        renderExpandedDropdown(g, mouseX, mouseY, partialTick);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public String getSelected() { return selected; }

    /**
     * Stores the string as given, without checking it against options or calling onSelect.
     */
    public void setSelected(String s) { this.selected = s; }

    /**
     * Closes the list but leaves scroll and targetScroll as they were, so reopening shows the same
     * rows.
     */
    public void collapse() { this.expanded = false; }
}
