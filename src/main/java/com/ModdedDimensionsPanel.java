/*
 * Lists the non-vanilla dimensions from the detection snapshot in a config screen. Each row has a
 * shader dropdown whose selection is saved immediately through setMappingAndSave.
 * rebuildFromConfig must be called to create the rows; it also recomputes the height and positions
 * the dropdowns. render draws the background, a header with an info icon and hover tooltip, the
 * row labels, and then the dropdowns. A click first checks the icon, then offers itself to each
 * dropdown.
 */
package com;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class ModdedDimensionsPanel implements GuiEventListener {

    private final Minecraft mc = Minecraft.m_91087_();
    private final ShaderConfigScreen parent;
    private final int x;
    private final int y;
    private final int width;
    private int height;

    private final List<DimensionRow> rows = new ArrayList<>();
    /**
     * Filled by each DimensionRow constructor, in row order; each dropdown is also registered with
     * the parent screen.
     */
    private final List<SingleShaderDropdown> dropdownWidgets = new ArrayList<>();

    private static final boolean ENABLE_TEST_DIM = false;

    // INFO BUTTON STATE
    private boolean showInfo = false;
    private static final int INFO_ICON_SIZE = 12;
    private static final int INFO_ICON_PADDING = 8;

    public ModdedDimensionsPanel(ShaderConfigScreen parent, int x, int y, int width, int height) {

        this.parent = parent;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    /**
     * Rows are drawn 26 pixels tall inside this 30-pixel pitch, leaving a 4-pixel gap.
     */
    public int getRowHeight() { return 30; }

    public void rebuildFromConfig() {
        // Both lists are cleared together because each row adds its dropdown to dropdownWidgets as
        // it is built.
        rows.clear();
        dropdownWidgets.clear();

        Map<String, String> map = DimensionDetection.getMappingsSnapshot();

        for (var entry : map.entrySet()) {
            String dim = entry.getKey();
            if (isVanilla(dim)) continue;
            rows.add(new DimensionRow(dim, entry.getValue()));
        }

        // Grows with the rows but never goes below 160: 3 rows give max(160, 100) = 160, and 6
        // rows give 190.
        height = Math.max(160, rows.size() * getRowHeight() + 10);
        repositionDropdowns();
    }

    private boolean isVanilla(String dim) {
        return dim.equals("minecraft:overworld")
                || dim.equals("minecraft:the_nether")
                || dim.equals("minecraft:the_end");
    }

    private void repositionDropdowns() {
        // The y + 6 origin and the row pitch must match render and isHovered, or the dropdowns
        // drift off their rows.
        int baseY = y + 6;

        for (int i = 0; i < rows.size(); i++) {
            DimensionRow r = rows.get(i);

            int rowTop = baseY + i * getRowHeight();
            int right = x + width - 10;
            // Right-aligns the 180-wide dropdown 10 pixels inside the panel edge. Its 5-pixel top
            // offset places the 20-pixel dropdown at 5 to 25 within the 26-pixel row.
            int dropdownX = right - r.dropdownWidth;
            int dropdownY = rowTop + 5;

            r.dropdown.m_264152_(dropdownX, dropdownY);
        }
    }

    public void render(GuiGraphics g, int mouseX, int mouseY, float delta) {

        // PANEL BG
        g.m_280509_(x, y, x + width, y + height, 0xFF1E1E1E);

        // HEADER
        String header = "Modded Dimensions";
        int headerX = x + (width - mc.f_91062_.m_92895_(header)) / 2;
        // The header sits 22 pixels above the panel top, outside the background.
        int headerY = y - 22;

        g.m_280488_(mc.f_91062_, header, headerX, headerY, 0xFFFFFFFF);

        // The underline is one pixel tall, starts one pixel below the font line height, and is as
        // wide as the header text.
        int lineY = headerY + mc.f_91062_.f_92713_ + 1;
        g.m_280509_(headerX, lineY, headerX + mc.f_91062_.m_92895_(header), lineY + 1, 0xFFFFFFFF);

        // ---------------- INFO ICON ----------------
        int infoX = headerX + mc.f_91062_.m_92895_(header) + INFO_ICON_PADDING;
        // The 12-pixel icon starts 8 pixels right of the header text and 2 pixels above it; cx and
        // cy are its centre.
        int infoY = headerY - 2;
        int cx = infoX + INFO_ICON_SIZE / 2;
        int cy = infoY + INFO_ICON_SIZE / 2;

        // Shadow
        g.m_280509_(infoX + 1, infoY + 1, infoX + INFO_ICON_SIZE + 1, infoY + INFO_ICON_SIZE + 1, 0x44000000);

        // Icon colors
        int boxColor = 0xFF2E2E2E;
        int innerBoxColor = 0xFF3A3A3A;
        int outlineColor = 0xFF8A8A8A;

        // Filled square with a lighter inner square
        g.m_280509_(cx - 6, cy - 6, cx + 6, cy + 6, boxColor);
        g.m_280509_(cx - 5, cy - 5, cx + 5, cy + 5, innerBoxColor);

        // Outline
        g.m_280509_(cx - 6, cy - 6, cx - 5, cy + 6, outlineColor);
        g.m_280509_(cx + 5, cy - 6, cx + 6, cy + 6, outlineColor);
        g.m_280509_(cx - 6, cy - 6, cx + 6, cy - 5, outlineColor);
        g.m_280509_(cx - 6, cy + 5, cx + 6, cy + 6, outlineColor);

        // Hover logic
        boolean overIcon =
                mouseX >= infoX &&
                mouseX <= infoX + INFO_ICON_SIZE &&
                mouseY >= infoY &&
                mouseY <= infoY + INFO_ICON_SIZE;

        // Hover highlight
        if (overIcon) {
            g.m_280509_(cx - 4, cy - 4, cx + 4, cy + 4, 0xFF4A4A4A);
        }

        // "i"
        g.m_280488_(mc.f_91062_, "i",
                cx - mc.f_91062_.m_92895_("i") / 2,
                cy - mc.f_91062_.f_92713_ / 2 - 1,
                overIcon ? 0xFFFFFF : 0xFFDDDDDD);

        // Tooltip (hover)
        if (overIcon) {
            List<String> tip = List.of(
                    "Dimensions listed here come from:",
                    "- On world load (primary)",
                    "- Dimension discovery (fallback)"
            );

            int screenW = mc.m_91268_().m_85445_();
            // Wraps lines to at most 300 pixels, or less if the screen has less room to the right
            // of the icon.
            int maxTipW = Math.min(300, screenW - infoX - 40);

            List<FormattedCharSequence> wrapped = new ArrayList<>();
            for (String s : tip)
                wrapped.addAll(mc.f_91062_.m_92923_(Component.m_237113_(s), maxTipW));

            // The box is as wide as the widest wrapped line, and its height is one font line per
            // line plus 6.
            int tipW = wrapped.stream().mapToInt(mc.f_91062_::m_92724_).max().orElse(80);
            int tipH = wrapped.size() * mc.f_91062_.f_92713_ + 6;

            int tipX = infoX + INFO_ICON_SIZE + 6;
            int tipY = infoY;

            // The backdrop extends 3 pixels left of and above the text start.
            g.m_280509_(tipX - 3, tipY - 3, tipX + tipW, tipY + tipH, 0xCC000000);

            int line = 0;
            for (FormattedCharSequence seq : wrapped) {
                g.m_280648_(mc.f_91062_, seq, tipX, tipY + line * mc.f_91062_.f_92713_, 0xFFFFFF);
                line++;
            }
        }

        // Returns before the dropdown loop, but no rows also means no dropdowns.
        if (rows.isEmpty()) {
            String msg = "Join a world to load modded dimensions";
            int msgWidth = mc.f_91062_.m_92895_(msg);
            int msgX = x + (width - msgWidth) / 2;
            int msgY = y + height / 2 - mc.f_91062_.f_92713_ / 2;

            g.m_280488_(mc.f_91062_, msg, msgX, msgY, 0xFFAAAAAA);
            return;
        }

        int baseY = y + 6;

        for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
            DimensionRow r = rows.get(rowIndex);

            int rowTop = baseY + rowIndex * getRowHeight();
            int rowBottom = rowTop + 26;

            int bgColor = r.isHovered(mouseX, mouseY) ? 0xFF3A3A3A : 0xFF2A2A2A;
            // The row fill is inset 4 pixels at the sides and 1 pixel at the top and bottom.
            g.m_280509_(x + 4, rowTop + 1, x + width - 4, rowBottom - 1, bgColor);

            g.m_280488_(mc.f_91062_, r.friendlyName, x + 12, rowTop + 5, 0xFFFFFF);
            // The second line shows the full id in grey under the short name.
            g.m_280488_(mc.f_91062_, r.dimension, x + 12, rowTop + 5 + mc.f_91062_.f_92713_, 0xAAAAAA);
        }

        // Dropdowns are drawn after every row background so they paint on top.
        for (SingleShaderDropdown dd : dropdownWidgets)
            dd.m_88315_(g, mouseX, mouseY, delta);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Check if info icon was clicked
        String header = "Modded Dimensions";
        // Recomputes the icon geometry exactly as render does; both must change together.
        int headerX = x + (width - mc.f_91062_.m_92895_(header)) / 2;
        int headerY = y - 22;
        int infoX = headerX + mc.f_91062_.m_92895_(header) + INFO_ICON_PADDING;
        int infoY = headerY - 2;
        
        if (mouseX >= infoX && mouseX <= infoX + INFO_ICON_SIZE && 
            mouseY >= infoY && mouseY <= infoY + INFO_ICON_SIZE) {
            // Toggle modal
            showInfo = !showInfo;
            return true;
        }
        
        // Close modal on any click if it's open; nothing draws it, so the click still goes on
        if (showInfo) {
            showInfo = false;
        }

        // The first dropdown that reports handling the click consumes it.
        for (SingleShaderDropdown dd : dropdownWidgets)
            if (dd.m_6375_(mouseX, mouseY, button)) return true;

        return false;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) { return false; }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) { return false; }

    @Override
    public void m_93692_(boolean focused) { }

    @Override
    public boolean m_93696_() {
        return false;
    }

    public List<DimensionRow> getRows() {
        // Returns the live list, so changes made by callers affect layout and hover.
        return rows;
    }

    // ========================================================
    // ROW CLASS
    // ========================================================
    public class DimensionRow {

        final String dimension;
        final String friendlyName;
        final String initialShader;
        final SingleShaderDropdown dropdown;
        final int dropdownWidth = 180;
        final int dropdownHeight = 20;

        DimensionRow(String dimension, String initial) {
            this.dimension = dimension;
            // Uses the text after the first colon: "mod:deep/cave" becomes "deep/cave".
            this.friendlyName = dimension.contains(":") ?
                    dimension.substring(dimension.indexOf(':') + 1) :
                    dimension;
            this.initialShader = initial != null ? initial : "None";

            // Loaded once per row and changed in place, so the returned list must be mutable.
            // Example: [A, B] becomes [None, Disable Shaders, A, B]. A missing "Disable Shaders"
            // goes at index 1 wherever "None" is.
            List<String> opts = ShaderListLoader.loadAvailableShaders();
            if (!opts.contains("None")) opts.add(0, "None");

            if (!opts.contains("Disable Shaders"))
                opts.add(1, "Disable Shaders");

            // Placed at 0,0 until repositionDropdowns moves it; each selection is saved at once
            // under this row's dimension.
            this.dropdown = new SingleShaderDropdown(
                    parent,
                    0, 0,
                    dropdownWidth, dropdownHeight,
                    Component.m_237113_("Shader"),
                    opts,
                    initialShader,
                    sel -> DimensionDetection.setMappingAndSave(dimension, sel)
            );

            dropdownWidgets.add(dropdown);
            parent.registerDropdown(dropdown);
        }

        boolean isHovered(double mouseX, double mouseY) {
            int baseY = y + 6;
            // Derives the row position from its index in rows, so it matches render. The hit area
            // spans the full panel width, although the fill is inset.
            int rowTop = baseY + rows.indexOf(this) * getRowHeight();
            int rowBottom = rowTop + 26;
            return mouseX >= x && mouseX <= x + width &&
                    mouseY >= rowTop && mouseY <= rowBottom;
        }

        public SingleShaderDropdown getDropdown() { return dropdown; }
    }
}
